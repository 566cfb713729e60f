/*
 * Builds the query string that the ad SDK sends with its requests. It combines the app identity
 * given to setDetectValues with the package name and Build values read at call time.
 */
package com.brivitor.core.ads2;

import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UserParams {

	/**
	 * The fields start as "", so parameters built before setDetectValues carry empty values rather
	 * than "null".
	 */
	private static String type = "";
	private static String appId = "";
	private static String version = "";
	private static String channel = "";
	private static String appName = "";

	/**
	 * This overwrites all five values together; a null argument is later sent as an empty value.
	 */
	public static void setDetectValues(String type, String appId, String version, String channel, String appName) {
		UserParams.type = type;
		UserParams.appId = appId;
		UserParams.version = version;
		UserParams.channel = channel;
		UserParams.appName = appName;
	}

	/**
	 * The query string sent with every request; a value that can't be read is sent empty.
	 */
	public static String buildUserParamsWithFallback() {
		StringBuilder params = new StringBuilder();
		append(params, "type", type);
		append(params, "app_id", appId);
		append(params, "version", version);
		append(params, "channel", channel);
		append(params, "app_name", appName);
		// package_name is empty until MainThread has set PopupAd.context.
		append(params, "package_name", PopupAd.context != null ? PopupAd.context.getPackageName() : null);
		append(params, "model", Build.MODEL);
		append(params, "os_version", Build.VERSION.RELEASE);
		return params.toString();
	}

	/**
	 * Appends key=value, adding "&" before every pair except the first.
	 */
	private static void append(StringBuilder params, String key, String value) {
		if (params.length() > 0) {
			params.append('&');
		}
		params.append(key).append('=');
		try {
			// Null becomes "" before encoding, and URLEncoder turns spaces into "+", so the app
			// name "Cat War" is sent as "Cat+War".
			params.append(URLEncoder.encode(value != null ? value : "", "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
