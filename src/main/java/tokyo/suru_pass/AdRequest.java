/*
 * Request for one ad whose URL is built on demand using an id provider.
 */
package tokyo.suru_pass;

import android.net.Uri;

interface AdRequest {

    Uri getUri();

    void setIdProvider(AdIdProvider idProvider);

}
