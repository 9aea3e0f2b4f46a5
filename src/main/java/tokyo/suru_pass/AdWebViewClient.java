package tokyo.suru_pass;

import android.webkit.WebView;

class AdWebViewClient extends StateWebViewClient {

    private static final String CLOSE_URL_SPEC = "notify://close/";
    final AdWebView webView;

    AdWebViewClient(final AdWebView webView) {
        super(webView);
        this.webView = webView;
    }

    @Override public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        if (url.startsWith("notify://size/")) {
            final AdSize adSize = new AdSize(url.substring("notify://size/".length()));
            // The flag is set before the size is applied, so the dialog is shown while the view is
            // still at its old size.
            webView.setValidSize(adSize.isValid());
            webView.applySize(adSize);
        } else if (url.startsWith(CLOSE_URL_SPEC)) {
            webView.notifyClose();
        } else {
            // Other URLs fall through to the external-link handling in the parent.
            return super.shouldOverrideUrlLoading(view, url);
        }
        return true;
    }

}
