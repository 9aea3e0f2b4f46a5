package tokyo.suru_pass;

/**
 * A full-screen ad that loads and shows itself when asked.
 */
public interface Interstitial {

    /**
     * Returns before the ad page has loaded; callers wait for the load.
     */
    void show();

}
