/*
 * Message strings are methods on the nested Messages class, reached through the get field.
 */
package net.dravivan.cloud.sdk.resources;

/**
 * SDKが表示・ログ出力する文言
 */
public class Texts {

	public final Messages get = new Messages();

	public static class Messages {

		public String トースト_appC_media_key_なし() {
			return "The media key is not set: add the meta-data \"media_key\" to the application in AndroidManifest.xml.";
		}

	}

}
