package com.brivitor.core.intercut;

import android.content.Context;

/**
 * Entry point. The first getInstance call fixes the context for AdHelper and marks the store not
 * ready; later contexts are ignored.
 */
public final class AdManager {

	Context context = null;
	private static AdManager instance = null;

	private AdManager(Context context) {
		this.context = context.getApplicationContext();
		new AdHelper(context);
		AdStore as = AdStore.getInstance();
		as.setReady(false);
	}

	/**
	 * Access the single instance of the <code>AdManager</code>
	 * 
	 * @param context
	 *            the current <code>Context</code>
	 * @return instance of <code>AdManager</code>
	 */
	public synchronized static AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager(context);
		}
		return instance;
	}

	/**
	 * Request ads
	 */
	public final void loadAds() {
		// Each call starts another fetch loop with a new fetcher.
		AdFetcher adFetcher = new AdFetcher();
		adFetcher.requestAds(new ReadyCallback(this));
	}

}
