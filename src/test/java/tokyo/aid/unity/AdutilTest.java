/*
 * Tests the Unity bridge Adutil on a Robolectric activity. init lays a full-screen overlay,
 * Adutil.rootLayout, over the content view. Each showBanner or showIcons call places an ad view in
 * that overlay under an integer tag and then loads its URL. setUp clears the static overlay and
 * idles the main looper before each test. URL loads finish only after a background ID fetch, so
 * tests wait with Await.until rather than a single idle.
 */
package tokyo.aid.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tokyo.suru_pass.Await;

@RunWith(RobolectricTestRunner.class)
public class AdutilTest {

    /**
     * Expected URL prefix: the media name from setUp, version 1.0, an empty _xuniq in this
     * environment, and _loc waiting for the location number.
     */
    private static final String BANNER_URL = "https://ad.adnetwork.example/ad/p/banner?_media=media-1&_version=1.0&_xuniq=&_loc=";

    private Activity activity;

    @Before public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The overlay is static and would outlive the previous test's activity.
        Adutil.rootLayout = null;
        Adutil.init(activity, "media-1", true);
        // Runs work that init posted to the main thread, so the overlay is attached before the
        // test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String loadedUrl(final View view) {
        return shadowOf((WebView) view).getLastLoadedUrl();
    }

    @Test public void initLaysFullScreenOverlayOnContent() {
        assertSame(activity.findViewById(android.R.id.content), Adutil.rootLayout.getParent());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, Adutil.rootLayout.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, Adutil.rootLayout.getLayoutParams().height);
    }

    @Test public void showBannerReplacesSameTagAndLoadsBannerUrl() throws InterruptedException {
        // The second call reuses tag 7, so it must replace the first banner: one child remains,
        // carrying the later gravity and location 12.
        Adutil.showBanner(7, 11, Gravity.BOTTOM, 1, 2, 3, 4);
        Adutil.showBanner(7, 12, Gravity.TOP, 1, 2, 3, 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Adutil.rootLayout.getChildCount());
        final View banner = Adutil.rootLayout.findViewWithTag(7);
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.TOP, params.gravity);
        // The third margin argument, 3, must become rightMargin.
        assertEquals(3, params.rightMargin);
        Await.until(() -> loadedUrl(banner) != null);
        // The later location 12 follows _loc=, and the true debug flag passed to init appends
        // _debug=1.
        assertEquals(BANNER_URL + "12&_debug=1", loadedUrl(banner));
    }

    @Test public void showBannerRetriesUntilOverlayExists() throws InterruptedException {
        final FrameLayout overlay = Adutil.rootLayout;
        // With no overlay, showBanner has nothing to attach to. The overlay is restored only after
        // the looper idles, and tag 8 must still appear, so the call must keep retrying rather
        // than drop the ad.
        Adutil.rootLayout = null;
        Adutil.showBanner(8, 13, Gravity.BOTTOM, 0, 0, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Adutil.rootLayout = overlay;
        Await.until(() -> overlay.findViewWithTag(8) != null);
    }

    @Test public void showIconsRefillsTaggedFrame() throws InterruptedException {
        Adutil.showIcons(9, 21, Gravity.LEFT, 0, 0, 0, 0);
        // Refilling tag 9 must leave one frame holding a single icon, with the newer gravity.
        Adutil.showIcons(9, 22, Gravity.RIGHT, 5, 0, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        final FrameLayout frame = (FrameLayout) Adutil.rootLayout.findViewWithTag(9);
        assertEquals(1, frame.getChildCount());
        assertEquals(Gravity.RIGHT, ((FrameLayout.LayoutParams) frame.getLayoutParams()).gravity);
        final View icon = frame.getChildAt(0);
        // Icons are 57 dp square, converted with the display density and truncated to int.
        final int side = (int) (57 * activity.getResources().getDisplayMetrics().density);
        assertEquals(side, icon.getLayoutParams().width);
        assertEquals(side, icon.getLayoutParams().height);
        Await.until(() -> loadedUrl(icon) != null);
        // Icons load the banner URL for location 22 with _single=1 added.
        assertEquals(BANNER_URL + "22&_debug=1&_single=1", loadedUrl(icon));
    }

    @Test public void destroyAdRemovesTaggedView() {
        Adutil.showBanner(10, 31, Gravity.BOTTOM, 0, 0, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Adutil.rootLayout.findViewWithTag(10));
        Adutil.destroyAd(10);
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper idles, tag 10 must be gone from the overlay.
        assertNull(Adutil.rootLayout.findViewWithTag(10));
    }

}
