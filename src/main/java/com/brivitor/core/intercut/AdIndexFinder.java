/*
 * Finds the next ad after baseIndex whose package is not installed, wrapping around the shared ad
 * list, and falls back to the plain next index when every ad is installed.
 */
package com.brivitor.core.intercut;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brivitor.core.ads2.PopupAd;

import java.util.List;

public final class AdIndexFinder {
	static int nextAvailableIndex(int baseIndex) {
		AdStore store = AdStore.getInstance();
		List<AdItem> ads = store.getAds();
		int count = ads.size();

		// Checks at most count candidates. For example, with count 4 and baseIndex 2, the
		// candidates are 3, 0, 1 and 2.
		for (int delta = 0; delta < count; ++delta) {
			int candidate = baseIndex + delta + 1;
			if (candidate >= count) {
				candidate -= count;
			}

			AdItem ad = ads.get(candidate);
			PackageInfo packageInfo = null;
			try {
				packageInfo = PopupAd.context.getPackageManager()
						.getPackageInfo(ad.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
			}

			if (packageInfo == null) {
				return candidate;
			}

		}

		// An empty list skips the loop, and the modulo by zero then throws an ArithmeticException.
		// AdRotator calls this only when the count is above zero.
		return (baseIndex + 1) % count;
	}
}
