/*
 * Fetches the advertising ID and limit-ad-tracking flag from Google Play services into static
 * fields that the getters read; until init succeeds, the getters return an empty string and false.
 */
package net.dravivan.cloud.sdk;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * 広告IDと広告トラッキング制限。init はブロックするのでメインスレッド以外から呼ぶ。
 */
final class ComID {

	private static String adId = "";
	private static boolean optFlg = false;

	private ComID() {}

	static void init(final Context context) {
		try {
			AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
			adId = info.getId() == null ? "" : info.getId();
			optFlg = info.isLimitAdTrackingEnabled();
		} catch (Exception e) {
			Log.e("appC", e.toString());
		}
	}

	static String getAdId() {
		return adId;
	}

	static boolean getOptFlg() {
		return optFlg;
	}

}
