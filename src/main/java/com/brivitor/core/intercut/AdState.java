package com.brivitor.core.intercut;

/**
 * Define ad state
 */
public enum AdState {
	
	/**
	 * Not installed
	 */
	NOT_INSTALLED,
	
	/**
	 * Already installed
	 */
	INSTALLED
}
