/*
 * Banner request using the shared query parameters with nothing added.
 */
package tokyo.suru_pass;

import android.net.Uri;

final class BannerRequest extends AdUrlRequest {

    BannerRequest(final Uri uri, final String media, final int location, final boolean debug) {
        super(uri, media, location, debug);
    }

}
