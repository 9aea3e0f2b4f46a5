/*
 * Tracks an ad view's page load in its state field and sends links that leave the current page to
 * outside apps. A page start sets LOADING, an error sets FAILED, and the finish callback moves to
 * LOADED.
 */
package tokyo.suru_pass;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class StateWebViewClient extends WebViewClient {

    final AdView view;

    StateWebViewClient(final AdView view) {
        this.view = view;
    }

    @Override public void onPageFinished(final WebView view, final String url) {
        // Runs after an error too, which keeps FAILED.
        if (this.view.state != AdState.FAILED) {
            this.view.state = AdState.LOADED;
        }
    }

    @Override public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        // A new page start also clears FAILED left by an earlier load.
        this.view.state = AdState.LOADING;
    }

    @Override public void onReceivedError(final WebView view, final int errorCode,
                                          final String description, final String failingUrl) {
        this.view.state = AdState.FAILED;
    }

    @Override public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        final boolean result;
        // Reloading the current URL stays in the WebView; returning false lets it load there.
        if (url.equals(view.getUrl())) {
            result = false;
        } else {
            final Uri uri = Uri.parse(url);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // With no matching app the link is dropped; a non-Activity context may need
            // FLAG_ACTIVITY_NEW_TASK.
            try {
                view.getContext().startActivity(intent);
            } catch (final ActivityNotFoundException e) {
                // Nothing installed opens it.
            }
            // Returning true keeps the WebView on the ad page instead of navigating.
            result = true;
        }
        return result;
    }

}
