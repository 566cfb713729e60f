package com.brivitor.core.ads2;

import android.content.Context;

/**
 * Holds the context the ad classes share; null until MainThread is created.
 */
public class PopupAd {

	/**
	 * application context of the ad SDK, set by MainThread
	 */
	public static Context context = null;
}
