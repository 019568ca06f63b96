package com.dorlavo.momark;

/**
 * Keeps the app id and secret that each AdView sends with its init request.
 */
public class AdManager {
	private static String appId = "";
	private static String appSecret = "";

	/**
	 * Each AdView's thread reads these when it sends its init request, so call this before any
	 * AdView is built.
	 */
	public static void init(String appId, String appSecret) {
		AdManager.appId = appId;
		AdManager.appSecret = appSecret;
	}

	public static String getAppId() {
		return appId;
	}

	public static String getAppSecret() {
		return appSecret;
	}
}
