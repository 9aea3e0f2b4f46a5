/*
 * Public entry point that turns a media name into banner, icon and interstitial ads. Construction
 * posts a startup task to the main thread that loads the app's version name, which interstitial
 * requests read later, and keeps an ad source that builds each request. Each create method pairs a
 * new view or interstitial with a request from that source; the views start loading at once.
 */
package tokyo.suru_pass;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class AdContext {

    /**
     * Sizes are in dp; the views convert them to pixels with the screen density.
     */
    public static final int BANNER_HEIGHT = 50;
    public static final int ICON_WIDTH = 57;
    public static final int ICON_HEIGHT = 57;

    private final AdSource adSource;
    private final Handler mainHandler;

    public AdContext(final Context context, final String media) {
        this(context, media, false);
    }

    public AdContext(final Context context, final String media, final boolean debug) {
        // The factory returns a RemoteAdSource for the media name and debug flag.
        this(context, new AdSourceFactory().createSource(media, debug));
    }

    AdContext(final Context context, final AdSource adSource) {
        // A handler on the main looper lets postToUi reach the UI thread from any calling thread.
        mainHandler = new Handler(Looper.getMainLooper());
        postToUi(context, new StartupTask(this, context));
        this.adSource = adSource;
    }

    private void postToUi(final Context context, final Runnable runnable) {
        // An Activity's runOnUiThread runs the task at once when already on the UI thread; any
        // other context goes through the main-thread handler queue.
        if (context instanceof Activity) {
            ((Activity)context).runOnUiThread(runnable);
        } else {
            mainHandler.post(runnable);
        }
    }

    public View createBanner(final Context context, final int location) {
        final BannerView bannerView = new BannerView(context);
        final AdRequest adRequest = adSource.createBanner(location);
        // loadAd returns before any content arrives; the view loads its page once the ad id is
        // fetched and the network is up.
        bannerView.loadAd(adRequest);
        return bannerView;
    }

    public View createIcon(final Context context, final int location) {
        final IconView iconView = new IconView(context);
        final AdRequest adRequest = adSource.createIcon(location);
        iconView.loadAd(adRequest);
        return iconView;
    }

    public Interstitial createInterstitial(final Context context, final int location) {
        final AdRequest adRequest = adSource.createInterstitial(location);
        // Nothing is loaded here; the interstitial fetches and shows its ad only when its show
        // method is called.
        return new InterstitialFactory().create(context, adRequest);
    }

}
