/*
 * On each connectivity broadcast, checks the network once and passes the result to every
 * registered listener.
 */
package tokyo.suru_pass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final boolean isOnline = NetworkChecker.isConnected(context);
        for (final ConnectivityListener listener : ConnectivityMonitor.listeners.keySet()) {
            listener.onConnectivityChanged(isOnline);
        }
    }

}
