package tokyo.suru_pass;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads an interstitial off screen and shows it in a dialog once the page reports a valid size.
 */
final class InterstitialAd implements Runnable, Interstitial, AdSizeListener {

    private static final int DISPLAY_TIMEOUT_MILLIS = 3000;
    private final Context context;
    private final AdRequest adRequest;
    private final Handler handler;
    private AdWebView webView;

    InterstitialAd(final Context context, final AdRequest adRequest) {
        handler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.adRequest = adRequest;
    }

    @Override public void onSizeReady(final AdWebView adWebView) {
        // Only the pending view opens a dialog, once; a later report, or one after the timeout,
        // resizes the view alone.
        if (adWebView == webView) {
            webView = null;
            new AdDialog(context, adWebView).show();
        }
    }

    // Drops the pending web view once the timeout has passed, so it no longer opens a dialog
    @Override public void run() {
        webView = null;
    }

    @Override public void show() {
        if (NetworkChecker.isConnected(context)) {
            // Nothing happens offline; each show builds a fresh view.
            webView = new AdWebView(context);
            webView.setSizeListener(this);
            webView.loadAd(adRequest);
            // The timeout runs this object's run, which only clears the field; a new show restarts it.
            handler.removeCallbacks(this);
            handler.postDelayed(this, DISPLAY_TIMEOUT_MILLIS);
        }
    }

}
