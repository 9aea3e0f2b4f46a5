/*
 * Reads the advertising id and limit-tracking setting from Google Play services in its
 * constructor, which blocks, so it is built in FetchAdIdTask's background step.
 */
package tokyo.suru_pass;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;

final class GoogleAdIdProvider implements AdIdProvider {

    private AdvertisingIdClient.Info adInfo = null;

    GoogleAdIdProvider(Context context) {
        try {
            // On any of the three caught failures the error is logged and adInfo stays null, so
            // getId returns an empty string and limit tracking reads false, just like
            // NullAdIdProvider.
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (GooglePlayServicesRepairableException e) {
            Log.e("GoogleAdvertisingId", e.toString());
            Log.e("GoogleAdvertisingId", GooglePlayServicesUtil.getErrorString(e.getConnectionStatusCode()));
        } catch (IOException e) {
            Log.e("GoogleAdvertisingId", e.toString());
        } catch (GooglePlayServicesNotAvailableException e) {
            Log.e("GoogleAdvertisingId", e.toString());
            Log.e("GoogleAdvertisingId", GooglePlayServicesUtil.getErrorString(e.errorCode));
        }
    }

    @Override public String getId() {
        return adInfo == null ? "" : adInfo.getId();
    }

    @Override public boolean isLimitAdTrackingEnabled() {
        return adInfo == null ? false : adInfo.isLimitAdTrackingEnabled();
    }
}
