/*
 * Creates the id provider for requests; it returns a Play services provider.
 */
package tokyo.suru_pass;

import android.content.Context;

final class AdIdProviderFactory {

    AdIdProvider createAdIdProvider(final Context context) {
        return new GoogleAdIdProvider(context);
    }

}
