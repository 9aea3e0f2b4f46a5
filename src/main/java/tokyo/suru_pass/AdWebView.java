/*
 * Ad view whose page reports its own size and close through AdWebViewClient, starting at 0 by 0
 * until a size arrives. It forwards those events to listeners held by weak reference, so the view
 * does not keep its dialog or interstitial alive. A new loadAd clears the valid-size flag before
 * loading.
 */
package tokyo.suru_pass;

import android.content.Context;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

class AdWebView extends AdView {

    private WeakReference<AdCloseListener> closeListener;
    private WeakReference<AdSizeListener> sizeListener;
    private boolean hasValidSize;

    AdWebView(final Context context) {
        super(context);
        // Replaces the StateWebViewClient set by AdView; AdWebViewClient extends it, so state
        // tracking continues alongside the notify handling.
        setWebViewClient(new AdWebViewClient(this));
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    final void notifyClose() {
        // No listener set, or one already collected, makes this a no-op.
        if (closeListener != null) {
            final AdCloseListener listener = closeListener.get();
            if (listener != null) {
                listener.onClose(this);
            }
        }
    }

    void applySize(final AdSize size) {
        setWidthDp(size.getWidth());
        setHeightDp(size.getHeight());
    }

    void setValidSize(final boolean flag) {
        hasValidSize = flag;
        // Only a valid size notifies; an invalid report just records false.
        if (hasValidSize && sizeListener != null) {
            final AdSizeListener listener = sizeListener.get();
            if (listener != null) {
                listener.onSizeReady(this);
            }
        }
    }

    void setCloseListener(final AdCloseListener listener) {
        closeListener = new WeakReference<>(listener);
    }

    void setSizeListener(final AdSizeListener listener) {
        sizeListener = new WeakReference<>(listener);
    }

    @Override void loadAd(final AdRequest adRequest) {
        // Cleared so a size reported for the previous ad does not count for the new one.
        hasValidSize = false;
        super.loadAd(adRequest);
    }

}
