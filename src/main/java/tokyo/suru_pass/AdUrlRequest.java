/*
 * Builds an ad URL by adding media, version, ad id, location and debug query parameters to the
 * base address each time the URL is requested, so an id provider set later is picked up.
 * Subclasses override buildUrl to append more parameters after these.
 */
package tokyo.suru_pass;

import android.net.Uri;

abstract class AdUrlRequest implements AdRequest {

    private final Uri uri;
    private final String media;
    private final int location;
    private final boolean debug;

    private AdIdProvider idProvider;

    AdUrlRequest(final Uri uri, final String media, final int location, final boolean debug) {
        // Starting with the null provider lets a URL be built before the real provider arrives,
        // with an empty _xuniq.
        this.idProvider = new NullAdIdProvider();
        this.uri = uri;
        this.media = media;
        this.location = location;
        this.debug = debug;
    }

    private String getAdId() {
        // When the user limits ad tracking, the id is sent as an empty string.
        if (idProvider.isLimitAdTrackingEnabled()) {
            return "";
        } else {
            return idProvider.getId();
        }
    }

    @Override public Uri getUri() {
        return buildUrl().build();
    }

    @Override public void setIdProvider(final AdIdProvider idProvider) {
        this.idProvider = idProvider;
    }

    Uri.Builder buildUrl() {
        final String adId = getAdId();
        // For location 3 with debug off this adds _loc=3 and _debug=0 after _media, _version and
        // _xuniq.
        return uri.buildUpon()
            .appendQueryParameter("_media", media)
            .appendQueryParameter("_version", "1.0")
            .appendQueryParameter("_xuniq", adId)
            .appendQueryParameter("_loc", Integer.toString(location))
            .appendQueryParameter("_debug", debug ? "1" : "0");
    }

}
