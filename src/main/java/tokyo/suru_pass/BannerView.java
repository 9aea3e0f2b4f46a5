/*
 * Full-width banner 50 dp tall; at density 2.0 that is 100 px.
 */
package tokyo.suru_pass;

import android.content.Context;
import android.view.ViewGroup;

final class BannerView extends AdView {

    BannerView(final Context context) {
        super(context);
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(AdContext.BANNER_HEIGHT));
        setLayoutParams(params);
    }

}
