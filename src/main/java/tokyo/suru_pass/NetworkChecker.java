/*
 * Reports whether the device has a connected active network, using ConnectivityManager.
 */
package tokyo.suru_pass;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the active network is connected.
 */
final class NetworkChecker {

    private NetworkChecker() {
    }

    static boolean isConnected(final Context context) {
        final ConnectivityManager manager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null and counts as offline, and a network that exists but is not
        // yet connected also returns false.
        return info != null && info.isConnected();
    }

}
