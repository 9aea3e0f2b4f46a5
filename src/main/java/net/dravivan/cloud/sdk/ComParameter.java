/*
 * Builds the request parameters for HTTP POSTs to the appC cloud service and parses the service's
 * XML replies. Each parameter builder reads stored identifiers through ComPreference and the
 * advertising ID and opt-out flag through ComID. The builders return one of three shapes: a
 * NameValuePair list with extra device details, a JSONObject, or a HashMap. parseXml turns a
 * response string into an HttpData holding top-level values plus one HttpApp for each app element.
 */
package net.dravivan.cloud.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import net.dravivan.cloud.sdk.entity.HttpApp;
import net.dravivan.cloud.sdk.entity.HttpData;
import net.dravivan.cloud.sdk.resources.Texts;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * HTTPPOST時のパラメータを生成するクラス
 * 
 */
final class ComParameter {

	/**
	 * Holds no fields, so each builder reads fresh values from preferences and the context on
	 * every call.
	 */
	public ComParameter() {}

	/**
	 * ネットワークパラメータ生成
	 * @param context
	 * @param act アクション
	 * @return ArrayList<NameValuePair> パラメータリスト
	 */
	ArrayList<NameValuePair> createHttpParams(final Context context, String act) {
		// Builds the parameter set for one action: identifiers, the action and fixed service
		// fields, ad ID details, then network, locale and build details of the device. The media
		// key, device and locale values are URL-encoded before being added, while the other
		// preference values are added as stored.
		ArrayList<NameValuePair> paramsList = new ArrayList<NameValuePair>();

		String mediaKey = ComPreference.getMediaKey(context);
		// A missing media key is only logged, together with the package name; the method does not
		// stop here.
		if (TextUtils.isEmpty(mediaKey)) {
			Log.e("appC",
					new Texts().get.トースト_appC_media_key_なし() + " (" + context.getPackageName() + ")");
		}

		// メディアキー取得
		paramsList.add(new BasicNameValuePair("mk", URLEncoder.encode(mediaKey)));
		// パッケージ名
		paramsList.add(new BasicNameValuePair("mpkg", context.getPackageName()));
		// アクション
		paramsList.add(new BasicNameValuePair("act", act));
		// サービス（固定値　appC)
		paramsList.add(new BasicNameValuePair("service", "appC"));
		// プラットフォーム（固定値　0)
		paramsList.add(new BasicNameValuePair("platform", "0"));
		// アカウントID
		paramsList.add(new BasicNameValuePair("account_id", ComPreference.getAccountId(context)));
		// メディアID
		paramsList.add(new BasicNameValuePair("media_id", ComPreference.getMediaId(context)));
		// メディアアプリID
		paramsList.add(new BasicNameValuePair("media_apps_id", ComPreference.getMediaAppsId(context)));
		// メディア登録バージョン文字列
		paramsList.add(new BasicNameValuePair("app_version", ComPreference.getAppVersion(context)));
        // mcc and mnc are ints in the resource Configuration, so String.valueOf turns them into
        // decimal strings, e.g. an mcc of 440 becomes "440".
        Configuration cfg = context.getResources().getConfiguration();

        // The ad ID is read once and reused for both ad_id and the change check, so the two
        // parameters refer to the same value.
        String adId = ComID.getAdId();
        String mcc = String.valueOf(cfg.mcc);
        String mnc = String.valueOf(cfg.mnc);
		// 広告ID
		paramsList.add(new BasicNameValuePair("ad_id", adId));
		// 広告IDの変更フラグ 1=変更された
		paramsList.add(new BasicNameValuePair("ad_ch_flg", ComPreference.isAdIdChange(context, adId) ? "1" : "0"));
		// デバイス情報
		// 広告トラッキング制限
		paramsList.add(new BasicNameValuePair("opt_flg", ComID.getOptFlg() ? "1" : "0"));
		// MCC
		paramsList.add(new BasicNameValuePair("mcc", URLEncoder.encode(mcc != null ? mcc : "")));
		// MNC
		paramsList.add(new BasicNameValuePair("mnc", URLEncoder.encode(mnc != null ? mnc : "")));
		// Locale
		paramsList.add(new BasicNameValuePair("locale", URLEncoder.encode(Locale.getDefault().toString() != null ? Locale.getDefault().toString() : "")));
		// Model
		paramsList.add(new BasicNameValuePair("model", URLEncoder.encode(Build.MODEL)));
		// FWV
		paramsList.add(new BasicNameValuePair("fwv", URLEncoder.encode(Build.VERSION.RELEASE)));
		// APL
		paramsList.add(new BasicNameValuePair("apl", URLEncoder.encode(Build.VERSION.SDK)));
		// SDKバージョン（固定値　appc_cloud_2.5.0）
		paramsList.add(new BasicNameValuePair("sdkv", "appc_cloud_2.5.0"));
		// マニフェストバージョン名
		paramsList.add(new BasicNameValuePair("mvn", ComPreference.getAppVersionName(context)));
		// マニフェストバージョンコード
		paramsList.add(new BasicNameValuePair("mvc", String.valueOf(ComPreference.getAppVersionCode(context))));
		// ユーザーID
		paramsList.add(new BasicNameValuePair("user_id", ComPreference.getUserId(context)));
		// メディア登録バージョン文字列
		paramsList.add(new BasicNameValuePair("app_version", ComPreference.getAppVersion(context)));

		return paramsList;
	}

	/**
	 * ネットワークパラメータ生成
	 * @param context
	 * @return JSONObject JSON形式パラメータリスト
	 */
	JSONObject createHttpParamJSON(final Context context) {
		// Uses different key names from createHttpParams (media_key, package, version), and puts
		// values without URL-encoding.
		JSONObject paramsJSON = new JSONObject();
		try {
			paramsJSON.put("account_id", ComPreference.getAccountId(context));
			paramsJSON.put("media_id", ComPreference.getMediaId(context));
			paramsJSON.put("media_apps_id", ComPreference.getMediaAppsId(context));
			paramsJSON.put("media_key", ComPreference.getMediaKey(context));
			paramsJSON.put("package", context.getPackageName());
			paramsJSON.put("user_id", ComPreference.getUserId(context));

			String adId = ComID.getAdId();
			paramsJSON.put("ad_id", adId);
			paramsJSON.put("ad_ch_flg", ComPreference.isAdIdChange(context, adId) ? "1" : "0");
			// Flags are sent as the strings "1" and "0" rather than JSON booleans, the same as in
			// the other builders.
			paramsJSON.put("opt_flg", ComID.getOptFlg() ? "1" : "0");

			paramsJSON.put("platform", "0");
			// The same version that createHttpParams sends in sdkv, without the appc_cloud_
			// prefix.
			paramsJSON.put("version", "2.5.0");
			paramsJSON.put("app_version_name", ComPreference.getAppVersionName(context));
			paramsJSON.put("app_version_code", String.valueOf(ComPreference.getAppVersionCode(context)));
			paramsJSON.put("app_version", ComPreference.getAppVersion(context));
			paramsJSON.put("locale", ComPreference.getLocale(context));

		} catch (Exception e) {
			// Any exception, including one raised by a preference lookup, discards the partly
			// filled object and returns null, so callers must check for null.
			paramsJSON = null;
		}
		return paramsJSON;
	}

	/**
	 * ネットワークパラメータ生成
	 * @param context
	 * @return HashMap<String,String>  Map形式のパラメータリスト
	 */
	HashMap<String, String> createHttpParamMap(final Context context) {
		// Same keys and values as createHttpParamJSON, but with no try block, so an exception from
		// a lookup propagates to the caller instead of producing null.
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("account_id", ComPreference.getAccountId(context));
		paramsMap.put("media_id", ComPreference.getMediaId(context));
		paramsMap.put("media_apps_id", ComPreference.getMediaAppsId(context));
		paramsMap.put("media_key", ComPreference.getMediaKey(context));
		paramsMap.put("package", context.getPackageName());
		paramsMap.put("user_id", ComPreference.getUserId(context));

		String adId = ComID.getAdId();
		paramsMap.put("ad_id", adId);
		paramsMap.put("ad_ch_flg", ComPreference.isAdIdChange(context, adId) ? "1" : "0");
		paramsMap.put("opt_flg", ComID.getOptFlg() ? "1" : "0");

		paramsMap.put("platform", "0");
		paramsMap.put("version", "2.5.0");
		paramsMap.put("app_version_name", ComPreference.getAppVersionName(context));
		paramsMap.put("app_version_code", String.valueOf(ComPreference.getAppVersionCode(context)));
		paramsMap.put("app_version", ComPreference.getAppVersion(context));
		paramsMap.put("locale", ComPreference.getLocale(context));
		return paramsMap;
	}

	/**
	 * ネットワークパラメータ生成
	 * @param context
	 * @return ArrayList<NameValuePair> パラメータリスト
	 */
	ArrayList<NameValuePair> createHttpParamList(final Context context) {
		// Same keys as the map and JSON forms, in the same order, plus URL-encoded mcc and mnc
		// from the Configuration. It has no act, service or build entries.
		ArrayList<NameValuePair> paramsList = new ArrayList<NameValuePair>();

		paramsList.add(new BasicNameValuePair("account_id", ComPreference.getAccountId(context)));
		paramsList.add(new BasicNameValuePair("media_id", ComPreference.getMediaId(context)));
		paramsList.add(new BasicNameValuePair("media_apps_id", ComPreference.getMediaAppsId(context)));
		paramsList.add(new BasicNameValuePair("media_key", ComPreference.getMediaKey(context)));
		paramsList.add(new BasicNameValuePair("package", context.getPackageName()));
		paramsList.add(new BasicNameValuePair("user_id", ComPreference.getUserId(context)));

		String adId = ComID.getAdId();
		paramsList.add(new BasicNameValuePair("ad_id", adId));
		paramsList.add(new BasicNameValuePair("ad_ch_flg", ComPreference.isAdIdChange(context, adId) ? "1" : "0"));
		paramsList.add(new BasicNameValuePair("opt_flg", ComID.getOptFlg() ? "1" : "0"));

		paramsList.add(new BasicNameValuePair("platform", "0"));
		paramsList.add(new BasicNameValuePair("version", "2.5.0"));
		paramsList.add(new BasicNameValuePair("app_version_name", ComPreference.getAppVersionName(context)));
		paramsList.add(new BasicNameValuePair("app_version_code", String.valueOf(ComPreference.getAppVersionCode(context))));
		paramsList.add(new BasicNameValuePair("app_version", ComPreference.getAppVersion(context)));
		paramsList.add(new BasicNameValuePair("locale", ComPreference.getLocale(context)));

        Configuration cfg = context.getResources().getConfiguration();
        String mcc = String.valueOf(cfg.mcc);
        String mnc = String.valueOf(cfg.mnc);

		paramsList.add(new BasicNameValuePair("mcc", URLEncoder.encode(mcc != null ? mcc : "")));
		paramsList.add(new BasicNameValuePair("mnc", URLEncoder.encode(mnc != null ? mnc : "")));
		return paramsList;
	}

	/**
	 * レスポンスXMLを解析する
	 * @param xml
	 * @return 解析結果（解析エラー時はそこまでの結果）
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	HttpData parseXml(final String xml) throws IOException, XmlPullParserException {
		// Null or empty input gives an empty HttpData instead of an exception.
		if (TextUtils.isEmpty(xml)) {
			return new HttpData();
		}

		// tag holds the name of the most recent start or end tag, and each text node is stored
		// under it.
		String tag = null;
		HttpApp app = null; // アプリデータ
		// flgApp is true between an app start tag and its end tag, which routes text into app
		// instead of httpData.
		boolean flgApp = false; // appタグの場合はtrue
		HttpData httpData = new HttpData();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));

			// XMLの開始タグから終了タグの間ループして解析
			int eventType = parser.getEventType();
			// For <r><code>0</code><app><id>5</id></app></r>, the loop calls
			// httpData.setValue("code","0"), creates an HttpApp at <app>, calls
			// app.setValue("id","5"), and adds that app to httpData at </app>.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						tag = parser.getName();
						// appタグの場合HttpApp生成
						if (tag.equals("app")) {
							flgApp = true;
							app = new HttpApp();
						}
						break;
					case XmlPullParser.TEXT:
						String text = parser.getText();
						if (text != null) {
							// Whitespace-only text, such as indentation after an end tag, is
							// skipped; otherwise it would overwrite the value of the tag that just
							// closed.
							if (!text.trim().equals("")) {
								if (!flgApp) {
									httpData.setValue(tag, text);
								} else {
									app.setValue(tag, text);
								}
							}
						}
						break;
					case XmlPullParser.END_TAG:
						tag = parser.getName();
						if (tag.equals("app")) {
							flgApp = false;
							// The app is added only once its end tag is seen, and app is then
							// cleared so a later app element starts with a new object.
							httpData.addApp(app);
							app = null;
						}
						break;
					default:
						break;
				}

				// A parse error thrown by next() leaves the loop through the catch below, keeping
				// whatever was gathered so far.
				eventType = parser.next();
			}
		} catch (Exception e) {
		}

		// Reached both after END_DOCUMENT and after any caught exception.
		return httpData;
	}

}
