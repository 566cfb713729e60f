/*
 * Wraps one private SharedPreferences file, with fixed defaults for absent keys.
 */
package com.brivitor.core.ads2;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

	private final SharedPreferences prefs;

	public PrefsHelper(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public int getInt(String key) {
		// Returns 0 when the key is absent.
		return prefs.getInt(key, 0);
	}

	public String getString(String key) {
		// Returns null when the key is absent.
		return prefs.getString(key, null);
	}

	public void putString(String key, String value) {
		// commit writes to disk synchronously on the calling thread.
		prefs.edit().putString(key, value).commit();
	}
}
