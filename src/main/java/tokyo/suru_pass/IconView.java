/*
 * Square icon view 57 dp per side; at density 2.0 that is 114 px.
 */
package tokyo.suru_pass;

import android.content.Context;
import android.view.ViewGroup;

final class IconView extends AdView {

    IconView(final Context context) {
        super(context);
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dpToPx(AdContext.ICON_WIDTH), dpToPx(AdContext.ICON_HEIGHT));
        setLayoutParams(params);
    }

}
