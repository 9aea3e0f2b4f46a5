package tokyo.suru_pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AdContextTest {

    private static final String AD_BASE = "https://ad.adnetwork.example/ad/p/";

    private ActivityController<Activity> controller;
    private Activity activity;
    private AdContext adContext;

    @Before public void setUp() throws ReflectiveOperationException {
        // The receiver registration is static; this test's application needs its own.
        final Field registered = ConnectivityMonitor.class.getDeclaredField("registered");
        registered.setAccessible(true);
        // Clearing the flag lets this test's views register again, so setOnline's broadcast
        // reaches a receiver.
        registered.setBoolean(null, false);
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        adContext = new AdContext(activity, "media-2");
    }

    private void setOnline(final boolean online) {
        final ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are the detailed state, Wi-Fi type, subtype 0, available true, and
        // connected equal to online.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, online));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the broadcast to listening views before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String loadedUrl(final WebView view) {
        return shadowOf(view).getLastLoadedUrl();
    }

    private AdWebView showInterstitial(final int location) throws ReflectiveOperationException {
        final Interstitial interstitial = adContext.createInterstitial(activity, location);
        interstitial.show();
        final Field webView = InterstitialAd.class.getDeclaredField("webView");
        webView.setAccessible(true);
        // Reads InterstitialAd's private webView by reflection; it stays null when show creates no
        // view, as happens offline.
        return (AdWebView) webView.get(interstitial);
    }

    private static boolean navigate(final WebView view, final String url) {
        final WebViewClient client = shadowOf(view).getWebViewClient();
        // Calls the installed client the way a page navigation would; true means the view consumed
        // the URL instead of loading it.
        return client.shouldOverrideUrlLoading(view, url);
    }

    @Test public void interstitialOpensDialogAtReportedSizeAndCloses() throws Exception {
        final AdWebView view = showInterstitial(41);
        Await.until(() -> loadedUrl(view) != null);
        // Compared with the banner form, the interstitial URL adds _landscape=0 and the app
        // version, and debug is off here, so _debug=0.
        assertEquals(AD_BASE + "interstitial?_media=media-2&_version=1.0&_xuniq=&_loc=41&_debug=0"
            + "&_landscape=0&_appversion=1.0", loadedUrl(view));

        // A size report opens a dialog and puts the view in a FrameLayout sized to the reported dp
        // times density, truncated to int.
        assertTrue(navigate(view, "notify://size/300x250"));
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(view.getParent() instanceof FrameLayout);
        final float density = activity.getResources().getDisplayMetrics().density;
        assertEquals((int) (300 * density), view.getLayoutParams().width);
        assertEquals((int) (250 * density), view.getLayoutParams().height);
        // A later report resizes the view in the same dialog.
        assertTrue(navigate(view, "notify://size/320x480"));
        assertSame(dialog, ShadowDialog.getLatestDialog());

        assertTrue(navigate(view, "notify://close/"));
        assertFalse(dialog.isShowing());
    }

    @Test public void sizeIsAppliedBeforeListenerHearsIt() {
        final AdWebView view = new AdWebView(activity);
        final List<Integer> widths = new ArrayList<>();
        // The listener records the width it sees, so the single entry proves the layout params
        // were set before the listener was called.
        final AdSizeListener listener = adWebView -> widths.add(adWebView.getLayoutParams().width);
        view.setSizeListener(listener);
        assertTrue(navigate(view, "notify://size/300x250"));
        assertEquals(List.of((int) (300 * activity.getResources().getDisplayMetrics().density)), widths);
    }

    @Test public void interstitialIgnoresInvalidSizeAndOffline() throws Exception {
        final AdWebView view = showInterstitial(42);
        Await.until(() -> loadedUrl(view) != null);
        // A zero width and a missing height are still consumed, but neither opens a dialog.
        assertTrue(navigate(view, "notify://size/0x250"));
        assertTrue(navigate(view, "notify://size/300"));
        assertNull(ShadowDialog.getLatestDialog());

        setOnline(false);
        // Offline, show leaves webView null, so no page is requested.
        assertNull(showInterstitial(43));
    }

    @Test public void interstitialUrlNeedsAppInfo() throws Exception {
        final Field initialized = AppInfo.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // Clearing AppInfo's static flag means no app info is available, so getUri must throw
        // IllegalStateException until StartupTask has run.
        initialized.setBoolean(null, false);
        final AdRequest request = new RemoteAdSource("media-2", false).createInterstitial(44);
        try {
            request.getUri();
            throw new AssertionError("expected IllegalStateException");
        } catch (IllegalStateException expected) {
        }
        new StartupTask(adContext, activity).run();
        // The same request object, built before startup, now picks up _appversion 1.0 from the
        // manifest.
        assertEquals("1.0", request.getUri().getQueryParameter("_appversion"));
    }

    @Test public void bannerOfflineLoadsWhenBroadcastSaysOnline() throws InterruptedException {
        setOnline(false);
        final AdView banner = (AdView) adContext.createBanner(activity, 51);
        final List<String> loads = new ArrayList<>();
        // Robolectric's successful-load callbacks report the page title as the loaded URL, so the
        // chrome client's title list records each load.
        shadowOf(banner).performSuccessfulPageLoadClientCallbacks();
        banner.setWebChromeClient(new WebChromeClient() {
            @Override public void onReceivedTitle(final WebView view, final String title) {
                loads.add(title);
            }
        });
        Await.until(() -> banner.state == AdState.PREPARED);
        // Offline, the banner reaches PREPARED without loading anything.
        assertTrue(loads.isEmpty());

        setOnline(true);
        // The online broadcast alone triggers the load of the banner URL for location 51.
        assertEquals(AD_BASE + "banner?_media=media-2&_version=1.0&_xuniq=&_loc=51&_debug=0", loads.get(0));
    }

    @Test public void loadedPageScriptFollowsFocusAndConnectivity() throws InterruptedException {
        final AdView banner = (AdView) adContext.createBanner(activity, 52);
        shadowOf(banner).performSuccessfulPageLoadClientCallbacks();
        // Attaches the banner to the activity's window, whose focus change is then simulated.
        activity.addContentView(banner, banner.getLayoutParams());
        Await.until(() -> banner.state == AdState.LOADED);
        controller.windowFocusChanged(true);
        // With the page LOADED, gaining focus runs resume() in the page.
        assertEquals("javascript:resume();", loadedUrl(banner));
        setOnline(false);
        // Losing connectivity runs pause() in the page.
        assertEquals("javascript:pause();", loadedUrl(banner));
    }

    @Test public void pageStateFollowsClientCallbacks() {
        final AdView banner = (AdView) adContext.createBanner(activity, 53);
        final WebViewClient client = shadowOf(banner).getWebViewClient();
        client.onPageStarted(banner, AD_BASE, null);
        assertSame(AdState.LOADING, banner.state);
        client.onPageFinished(banner, AD_BASE);
        // A started page becomes LOADING and a finished one LOADED.
        assertSame(AdState.LOADED, banner.state);
        client.onPageStarted(banner, AD_BASE, null);
        client.onReceivedError(banner, WebViewClient.ERROR_CONNECT, "refused", AD_BASE);
        assertSame(AdState.FAILED, banner.state);
        client.onPageFinished(banner, AD_BASE);
        // A finish that follows an error must keep FAILED rather than overwrite it with LOADED.
        assertSame(AdState.FAILED, banner.state);
    }

    @Test public void linkOtherThanAdOpensOutsideActivity() throws InterruptedException {
        final AdView banner = (AdView) adContext.createBanner(activity, 54);
        Await.until(() -> loadedUrl(banner) != null);
        // The view's own ad URL returns false, so the WebView loads it itself and no activity
        // starts.
        assertFalse(navigate(banner, loadedUrl(banner)));
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertTrue(navigate(banner, "https://shop.example/item"));
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Any other link is consumed and handed to an ACTION_VIEW intent carrying that URI.
        assertEquals(Uri.parse("https://shop.example/item"), intent.getData());

        // A link before the view has a URL of its own also opens outside.
        assertTrue(navigate(new BannerView(activity), "https://shop.example/other"));
        assertEquals(Uri.parse("https://shop.example/other"), shadowOf(activity).getNextStartedActivity().getData());

        // A link that no installed app handles is dropped.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(navigate(banner, "market://details?id=shop.example"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test public void adIdWithheldWhenTrackingLimited() {
        final AdRequest request = new RemoteAdSource("media-2", false).createBanner(55);
        request.setIdProvider(new FixedAdIdProvider(false));
        // _xuniq carries the provider's ID only while ad tracking is not limited; with the limit
        // on, it is empty.
        assertEquals("id-1", request.getUri().getQueryParameter("_xuniq"));
        request.setIdProvider(new FixedAdIdProvider(true));
        assertEquals("", request.getUri().getQueryParameter("_xuniq"));
    }

    /**
     * An AdIdProvider with a fixed ID, id-1, and a limit flag chosen per instance.
     */
    private static final class FixedAdIdProvider implements AdIdProvider {
        private final boolean limited;

        FixedAdIdProvider(final boolean limited) {
            this.limited = limited;
        }

        @Override public String getId() {
            return "id-1";
        }

        @Override public boolean isLimitAdTrackingEnabled() {
            return limited;
        }
    }

}
