/*
 * Holds the ad SDK's process-wide state. getInstance stores the application context in PopupAd,
 * detect hands the app's identity to UserParams for later requests, and start counts calls and
 * asks AdManager to load ads using that stored context.
 */
package com.brivitor.core.ads;

import android.content.Context;

import com.brivitor.core.ads2.PopupAd;
import com.brivitor.core.ads2.UserParams;
import com.brivitor.core.intercut.AdManager;

/**
 * Entry point of the ad SDK: detect registers the app, start counts itself and loads intercut ads.
 */
public class MainThread {

	/**
	 * This is null until detect runs.
	 */
	public static String id = null;
	/**
	 * Incremented once per start call and never reset here.
	 */
	public static int interval = 0;

	private static MainThread instance = null;

	private MainThread(Context context) {
		// The application context is stored rather than the caller's, so a finished Activity is
		// not kept alive by the static field.
		PopupAd.context = context.getApplicationContext();
	}

	/**
	 * Only the first call's context is used; later contexts are ignored.
	 */
	public synchronized static MainThread getInstance(Context context) {
		if (instance == null) {
			instance = new MainThread(context);
		}
		return instance;
	}

	public void detect(String type, String appId, String version, String channel, String appName) {
		UserParams.setDetectValues(type, appId, version, channel, appName);
		id = appId;
	}

	public void start() {
		interval++;
		AdManager.getInstance(PopupAd.context).loadAds();
	}
}
