/*
 * Callback telling ad views that network connectivity may have changed.
 */
package tokyo.suru_pass;

interface ConnectivityListener {

    void onConnectivityChanged(boolean isOnline);

}
