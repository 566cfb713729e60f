/*
 * Process-wide singleton that holds the parsed ad list and a ready flag. The parser clears and
 * refills the list, ReadyCallback sets the flag after a successful fetch, and the rotation code
 * reads the list. getAds returns the live internal list, and only getInstance is synchronized.
 */
package com.brivitor.core.intercut;

import java.util.ArrayList;
import java.util.List;

public final class AdStore {

	/**
	 * The collection of advertisements
	 */
	private ArrayList<AdItem> ads = new ArrayList<AdItem>();

	/**
	 * access the shared instance
	 */
	public static synchronized AdStore getInstance() {
		if (instance == null) {
			instance = new AdStore();
			
		}
		
		return instance;
	}
	private static AdStore instance = null;

	public final Boolean isReady() {
		return ready;
	}


	protected final void setReady(Boolean ready) {
		this.ready = ready;
	}
	/**
	 * the ready flag of preload advertisements
	 */
	private Boolean ready = false;
	
	private AdStore(){
		ready = false;
		
	}


	/**
	 * Resetting ready here means the flag is false whenever the list is being rebuilt.
	 */
	protected final void clear() {
		ads.clear();
		ready = false;
	}


	/**
	 * Callers get the same ArrayList that addAd and clear change, not a copy.
	 */
	protected final List<AdItem> getAds() {
		return ads;
	}

	protected final void addAd(AdItem adItem) {
		ads.add(adItem);
	}
}
