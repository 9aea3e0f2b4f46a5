/*
 * Hosts an ad web view in a title-less dialog with a transparent window and closes it when the ad
 * signals close. Registering as the view's close listener ties the page's close message to cancel,
 * and stopping the dialog detaches the view from its container.
 */
package tokyo.suru_pass;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

final class AdDialog extends Dialog implements AdCloseListener {

    private final ViewGroup container;

    AdDialog(Context context, AdWebView adWebView) {
        super(context);
        container = new FrameLayout(context);
        // The web view keeps this listener only by weak reference, so it does not hold the dialog
        // alive.
        adWebView.setCloseListener(this);
        container.addView(adWebView);
    }

    @Override public void onClose(final AdWebView adWebView) {
        cancel();
    }

    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A tap outside the ad also cancels the dialog.
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(container, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override protected void onStop() {
        // Removing the web view here detaches it from this dialog's view tree once the dialog
        // stops.
        container.removeAllViews();
    }

}
