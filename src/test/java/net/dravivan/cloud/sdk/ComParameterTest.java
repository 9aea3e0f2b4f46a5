/*
 * Tests ComParameter's request builders and XML parser together with ComPreference under
 * Robolectric, using the app's own manifest. setUp seeds the appC_cloud preferences with a media
 * ID and a user ID, so the builders' output can be checked against known values. The media key,
 * package name and version name and code 1.0 and 1 come from the manifest. Each test gets a fresh
 * application, so preferences and logs start empty.
 */
package net.dravivan.cloud.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravivan.cloud.sdk.entity.HttpData;
import net.dravivan.cloud.sdk.resources.Texts;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ComParameterTest {

	private Context context;
	private final ComParameter parameter = new ComParameter();

	@Before public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// This is the same file name that ComPreference reads; apply is enough because the
		// in-memory copy updates at once.
		context.getSharedPreferences("appC_cloud", Context.MODE_PRIVATE).edit()
				.putString("media_id", "m-7").putString("user_id", "u-3").apply();
	}

	/**
	 * Returns the value of the first pair with the given name, or null if none matches, so a
	 * missing parameter fails its assertEquals.
	 */
	private static String value(List<NameValuePair> params, String name) {
		for (NameValuePair pair : params) {
			if (pair.getName().equals(name)) {
				return pair.getValue();
			}
		}
		return null;
	}

	@Test public void requestParametersDescribeAppAndDevice() throws Exception {
		ArrayList<NameValuePair> params = parameter.createHttpParams(context, "list");
		assertEquals("MEDIA_KEY_PLACEHOLDER", value(params, "mk"));
		assertEquals("com.galleren.pocketgirl", value(params, "mpkg"));
		assertEquals("list", value(params, "act"));
		assertEquals("m-7", value(params, "media_id"));
		assertEquals("u-3", value(params, "user_id"));
		// mvn and mvc carry the manifest's version name and version code, both as strings.
		assertEquals("1.0", value(params, "mvn"));
		assertEquals("1", value(params, "mvc"));

		JSONObject json = parameter.createHttpParamJSON(context);
		assertEquals("MEDIA_KEY_PLACEHOLDER", json.getString("media_key"));
		// The JSON form uses longer key names, such as media_key, where the pair list uses mk.
		assertEquals("en_US", json.getString("locale"));
		HashMap<String, String> map = parameter.createHttpParamMap(context);
		assertEquals("m-7", map.get("media_id"));
		assertEquals("1", map.get("app_version_code"));
		assertEquals("1.0", value(parameter.createHttpParamList(context), "app_version_name"));
	}

	@Test public void missingMediaKeyIsLoggedAndListStillBuilt() throws Exception {
		// Removes media_key from the installed package's meta-data, so the key lookup finds
		// nothing.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.applicationInfo.metaData.remove("media_key");
		ArrayList<NameValuePair> params = parameter.createHttpParams(context, "list");
		assertEquals("", value(params, "mk"));
		assertEquals("list", value(params, "act"));
		// The first appC log entry must be an error that begins with the missing-media-key text;
		// startsWith allows more text after it.
		ShadowLog.LogItem log = ShadowLog.getLogsForTag("appC").get(0);
		assertEquals(Log.ERROR, log.type);
		assertTrue(log.msg.startsWith(new Texts().get.トースト_appC_media_key_なし()));
	}

	@Test public void adIdChangeIsFlaggedOnce() {
		// The stored ID starts empty, so the first call reports a change, the repeat does not, and
		// going back to empty reports a change again.
		assertTrue(ComPreference.isAdIdChange(context, "id-1"));
		assertFalse(ComPreference.isAdIdChange(context, "id-1"));
		assertTrue(ComPreference.isAdIdChange(context, ""));
	}

	@Test public void parseXmlKeepsValuesAndApps() throws Exception {
		HttpData data = parameter.parseXml("<response>\n  <result>0</result>\n"
				+ "  <app><name>First</name></app>\n  <app><name>Second</name><url>u</url></app>\n</response>");
		assertEquals("0", data.getValue("result"));
		// name appears only inside app elements, so it must not leak into the top-level values.
		assertNull(data.getValue("name"));
		assertEquals(2, data.getApps().size());
		assertEquals("First", data.getApps().get(0).getValue("name"));
		assertEquals("u", data.getApps().get(1).getValue("url"));

		// Empty input must give an empty HttpData rather than throw.
		HttpData empty = parameter.parseXml("");
		assertNull(empty.getValue("result"));
		assertTrue(empty.getApps().isEmpty());
	}

}
