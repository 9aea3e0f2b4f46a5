/*
 * Stores one app element's child values by tag name; a repeated tag overwrites the earlier value,
 * and unknown tags read as null.
 */
package net.dravivan.cloud.sdk.entity;

import java.util.HashMap;

/**
 * レスポンスの app 要素ひとつ分の値
 */
public class HttpApp {

	private final HashMap<String, String> values = new HashMap<String, String>();

	public void setValue(String tag, String value) {
		values.put(tag, value);
	}

	public String getValue(String tag) {
		return values.get(tag);
	}

}
