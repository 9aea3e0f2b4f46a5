/*
 * Process-wide holder for the app's version name, filled by init and read by interstitial
 * requests. getInstance throws IllegalStateException until init has succeeded, which StartupTask
 * arranges.
 */
package tokyo.suru_pass;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

final class AppInfo {

    private static final AppInfo INSTANCE = new AppInfo();
    private static boolean initialized = false;

    private String versionName = "";

    private AppInfo() {
    }

    static AppInfo getInstance() {
        if (initialized) {
            return INSTANCE;
        } else {
            throw new IllegalStateException(INSTANCE.getClass().getSimpleName() + " not initialized.");
        }
    }

    /**
     * Synchronized so concurrent first calls look up the package only once.
     */
    static synchronized void init(final Context context) {
        if (!initialized) {
            final String packageName = context.getPackageName();
            try {
                final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                INSTANCE.versionName = packageInfo.versionName;
                // The flag is set only after a successful lookup; if the package is not found it
                // stays false, so a later init retries.
                initialized = true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
    }

    String getVersionName() {
        return versionName;
    }

}
