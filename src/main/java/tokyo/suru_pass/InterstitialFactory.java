/*
 * Builds the interstitial that shows a request's ad in a dialog.
 */
package tokyo.suru_pass;

import android.content.Context;

final class InterstitialFactory {

    Interstitial create(final Context context, final AdRequest adRequest) {
        return new InterstitialAd(context, adRequest);
    }

}
