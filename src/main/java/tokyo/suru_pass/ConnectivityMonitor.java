/*
 * Keeps the set of ad views to notify about connectivity and registers one shared broadcast
 * receiver for connectivity changes the first time any view asks for the monitor.
 * ConnectivityReceiver reads the set directly on each broadcast.
 */
package tokyo.suru_pass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.WeakHashMap;

final class ConnectivityMonitor {

    /**
     * Weak keys let views be garbage-collected without being removed; the values are always null.
     */
    static final WeakHashMap<ConnectivityListener, Object> listeners = new WeakHashMap<>();
    private static final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    private static final ConnectivityMonitor INSTANCE = new ConnectivityMonitor();
    private static boolean registered = false;
    private static final BroadcastReceiver receiver = new ConnectivityReceiver();

    private ConnectivityMonitor() {
    }

    static ConnectivityMonitor getInstance(final Context context) {
        register(context);
        return INSTANCE;
    }

    private static synchronized void register(final Context context) {
        if (!registered) {
            // Registering on the application context keeps the receiver from being tied to one
            // Activity's lifetime.
            context.getApplicationContext().registerReceiver(receiver, filter);
            registered = true;
        }
    }

    void addListener(final ConnectivityListener listener) {
        listeners.put(listener, null);
    }

}
