/*
 * Icon request: the banner parameters plus _single=1, which sets it apart from a plain banner
 * request.
 */
package tokyo.suru_pass;

import android.net.Uri;

final class SingleBannerRequest extends AdUrlRequest {

    SingleBannerRequest(final Uri uri, final String media, final int location, final boolean debug) {
        super(uri, media, location, debug);
    }

    @Override Uri.Builder buildUrl() {
        return super.buildUrl().appendQueryParameter("_single", "1");
    }

}
