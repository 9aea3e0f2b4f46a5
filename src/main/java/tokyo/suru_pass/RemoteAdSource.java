/*
 * Ad source whose requests all start from one fixed HTTPS base address.
 */
package tokyo.suru_pass;

import android.net.Uri;

final class RemoteAdSource extends AdProvider {

    RemoteAdSource(final String mediaName, final boolean debug) {
        super(mediaName, debug);
    }

    @Override Uri getBaseUri() {
        return Uri.parse("https://ad.adnetwork.example/ad/p/");
    }

}
