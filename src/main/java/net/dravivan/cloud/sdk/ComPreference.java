/*
 * Gathers the app details the SDK sends from three places: manifest meta-data, the package info,
 * and a private SharedPreferences file named appC_cloud. Most getters fall back to an empty string
 * or 0 instead of null, so callers can use the values directly. isAdIdChange is the only writer
 * here, and it both compares and stores the advertising ID.
 */
package net.dravivan.cloud.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * SDKが保持するアプリの情報
 */
final class ComPreference {

	private static final String PREFERENCE_NAME = "appC_cloud";
	private static final String KEY_AD_ID = "ad_id";

	private ComPreference() {}

	private static SharedPreferences getPreferences(final Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * マニフェストのmeta-data "media_key"、無い場合は空文字
	 */
	static String getMediaKey(final Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			String mediaKey = metaData == null ? null : metaData.getString("media_key");
			return mediaKey == null ? "" : mediaKey;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	static String getAccountId(final Context context) {
		return getPreferences(context).getString("account_id", "");
	}

	static String getMediaId(final Context context) {
		return getPreferences(context).getString("media_id", "");
	}

	static String getMediaAppsId(final Context context) {
		return getPreferences(context).getString("media_apps_id", "");
	}

	static String getUserId(final Context context) {
		return getPreferences(context).getString("user_id", "");
	}

	static String getAppVersion(final Context context) {
		return getPreferences(context).getString("app_version", "");
	}

	/**
	 * 前回の広告IDと異なればtrue。今回の広告IDを保存する。
	 */
	static boolean isAdIdChange(final Context context, final String adId) {
		SharedPreferences preferences = getPreferences(context);
		// The stored ID starts empty, so a first non-empty ID reports a change, the same ID again
		// does not, and a later empty ID reports one again.
		boolean changed = !preferences.getString(KEY_AD_ID, "").equals(adId);
		// apply writes to disk in the background but updates the in-memory copy at once, so the
		// next call already compares against this ID.
		preferences.edit().putString(KEY_AD_ID, adId).apply();
		return changed;
	}

	private static PackageInfo getPackageInfo(final Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package gives null, which both version getters turn into their defaults.
			return null;
		}
	}

	static String getAppVersionName(final Context context) {
		PackageInfo info = getPackageInfo(context);
		// Either a missing package or a null versionName gives the empty string.
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	static int getAppVersionCode(final Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	static String getLocale(final Context context) {
		// Uses the configuration's primary locale; the test's default configuration gives en_US.
		return context.getResources().getConfiguration().locale.toString();
	}

}
