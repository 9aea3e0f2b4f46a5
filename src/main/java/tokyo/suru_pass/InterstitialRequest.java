/*
 * Interstitial request that adds screen orientation and app version to the shared parameters.
 */
package tokyo.suru_pass;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;

final class InterstitialRequest extends AdUrlRequest {

    InterstitialRequest(final Uri uri, final String media, final int location, final boolean debug) {
        super(uri, media, location, debug);
    }

    private boolean isLandscape() {
        // Reads the system-wide configuration, not an Activity's.
        final Configuration config = Resources.getSystem().getConfiguration();
        return config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private String getAppVersion() {
        // Throws IllegalStateException unless AppInfo.init, run by AdContext's startup task, has
        // already succeeded.
        final AppInfo appInfo = AppInfo.getInstance();
        return appInfo.getVersionName();
    }

    @Override Uri.Builder buildUrl() {
        // Landscape gives "1"; portrait or undefined gives "0".
        final String landscape = isLandscape() ? "1" : "0";
        return super.buildUrl()
            .appendQueryParameter("_landscape", landscape)
            .appendQueryParameter("_appversion", getAppVersion());
    }

}
