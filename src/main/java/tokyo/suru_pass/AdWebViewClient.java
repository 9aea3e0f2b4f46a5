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
            // The size is applied before the flag is set, so a listener sees the view at its new size.
            webView.applySize(adSize);
            webView.setValidSize(adSize.isValid());
        } else if (url.startsWith(CLOSE_URL_SPEC)) {
            webView.notifyClose();
        } else {
            // Other URLs fall through to the external-link handling in the parent.
            return super.shouldOverrideUrlLoading(view, url);
        }
        return true;
    }

}
