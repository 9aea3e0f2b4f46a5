package tokyo.aid.unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tokyo.suru_pass.Await;

/**
 * Stands in for the game's Unity scripts, which call Adutil from the player activity: a plain
 * Activity takes that activity's place under Robolectric. Run with `mvn -q test -Dtest=AdutilExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class AdutilExample {

    private static WebView webViewOf(View ad) {
        // A banner is the WebView itself; an icon ad is a frame holding the WebView as its first
        // child.
        return (WebView) (ad instanceof WebView ? ad : ((ViewGroup) ad).getChildAt(0));
    }

    @Test public void run() throws InterruptedException {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // init builds the overlay that the later calls place their views in.
        Adutil.init(activity, "example-media", false);
        // The arguments are tag, location, gravity, then the left, top, right and bottom margins.
        // The location goes into the ad URL as _loc.
        Adutil.showBanner(1, 101, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0);
        Adutil.showIcons(2, 102, Gravity.TOP | Gravity.RIGHT, 0, 8, 8, 0);
        // The wait below expects exactly two overlay children: the banner and the icon frame.
        Adutil.show(103);
        // Lets the main looper and the advertising-id fetch run until both placed ads have loaded.
        Await.until(() -> Adutil.rootLayout != null && Adutil.rootLayout.getChildCount() == 2
            && shadowOf(webViewOf(Adutil.rootLayout.getChildAt(0))).getLastLoadedUrl() != null
            && shadowOf(webViewOf(Adutil.rootLayout.getChildAt(1))).getLastLoadedUrl() != null);
        for (int i = 0; i < Adutil.rootLayout.getChildCount(); i++) {
            View ad = Adutil.rootLayout.getChildAt(i);
            WebView web = webViewOf(ad);
            System.out.println("tag " + ad.getTag() + ": " + ad.getClass().getSimpleName()
                + (web == ad ? "" : " holding " + web.getClass().getSimpleName())
                + " loaded " + shadowOf(web).getLastLoadedUrl());
        }
        Adutil.destroyAd(1);
        // Runs queued main-thread work so the removal has taken effect before the check.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("after destroyAd(1), tag 1 "
            + (Adutil.rootLayout.findViewWithTag(1) == null ? "is gone" : "is still there"));
    }

}
