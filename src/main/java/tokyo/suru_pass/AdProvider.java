/*
 * Base ad source that builds each request type from a subclass's base address plus a fixed path
 * segment, passing along the media name and debug flag. Icons share the banner segment; their
 * request type adds its own marker parameter.
 */
package tokyo.suru_pass;

import android.net.Uri;

abstract class AdProvider implements AdSource {

    private final String mediaName;
    private final boolean debug;

    AdProvider(final String mediaName, final boolean debug) {
        this.mediaName = mediaName;
        this.debug = debug;
    }

    private Uri.Builder getBaseUriBuilder() {
        // buildUpon gives a fresh builder each call, so segments appended for one request never
        // carry over to the next.
        return getBaseUri().buildUpon();
    }

    abstract Uri getBaseUri();

    @Override public AdRequest createInterstitial(final int location) {
        final Uri uri = getBaseUriBuilder().appendPath("interstitial").build();
        return new InterstitialRequest(uri, mediaName, location, debug);
    }

    @Override public AdRequest createBanner(final int location) {
        final Uri uri = getBaseUriBuilder().appendPath("banner").build();
        return new BannerRequest(uri, mediaName, location, debug);
    }

    @Override public AdRequest createIcon(final int location) {
        // Same banner segment as createBanner; SingleBannerRequest adds _single=1 to set icon
        // requests apart.
        final Uri uri = getBaseUriBuilder().appendPath("banner").build();
        return new SingleBannerRequest(uri, mediaName, location, debug);
    }

}
