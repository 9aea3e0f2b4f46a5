/*
 * Holds a parsed response: top-level tag values in a map, and each app element as an HttpApp in
 * the order they were added. getApps returns the live list, not a copy.
 */
package net.dravivan.cloud.sdk.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * レスポンスのトップレベルの値とアプリ一覧
 */
public class HttpData {

	private final HashMap<String, String> values = new HashMap<String, String>();
	private final ArrayList<HttpApp> apps = new ArrayList<HttpApp>();

	public void setValue(String tag, String value) {
		values.put(tag, value);
	}

	public String getValue(String tag) {
		return values.get(tag);
	}

	public void addApp(HttpApp app) {
		apps.add(app);
	}

	public List<HttpApp> getApps() {
		return apps;
	}

}
