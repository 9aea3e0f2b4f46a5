/*
 * Builds one request per ad type for an integer placement location.
 */
package tokyo.suru_pass;

interface AdSource {

    AdRequest createInterstitial(final int location);

    AdRequest createBanner(final int location);

    AdRequest createIcon(final int location);

}
