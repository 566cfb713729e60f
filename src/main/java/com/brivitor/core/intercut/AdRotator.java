/*
 * Queues picture preloads for the ads that follow the last one displayed. It finds the index of
 * the ad id saved in preferences, then steps through up to five not-installed ads with
 * AdIndexFinder and hands each one to AdHelper.preloadAd. loadAssetBitmap separately decodes an
 * image from the app's assets and returns null on an IOException.
 */
package com.brivitor.core.intercut;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brivitor.core.ads2.PopupAd;
import com.brivitor.core.ads2.PrefsHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class AdRotator {

	public static Bitmap loadAssetBitmap(Context context, String img) {
		AssetManager am = context.getAssets();
		InputStream is = null;
		Bitmap bmp = null;

		try {
			is = am.open(img);

			bmp = BitmapFactory.decodeStream(is);

			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bmp;
	}

	static void rotateAds() {

		List<AdItem> ads = AdStore.getInstance().getAds();

		int count = ads.size();

		if (count > 0) {
			int bitmapCount = 0;
			// The number of preloads is capped at five. For example, 3 ads give 3 preloads and 8
			// ads give 5.
			if (count <= 5) {
				bitmapCount = count;
			} else {
				bitmapCount = 5;
			}
			int lastIndex = 0;

			PrefsHelper displayPrefs = new PrefsHelper(PopupAd.context,
					"qcpdisptime");
			// When no stored id matches, lastIndex stays 0. When several ids match, the last
			// matching index wins.
			String lastAdId = displayPrefs.getString("laidis");
			for (int i = 0; i < count; i++) {
				AdItem ad = ads.get(i);
				if (ad.getAdId().equalsIgnoreCase(lastAdId)) {
					lastIndex = i;
				}
			}
			int j = lastIndex;
			// Each step continues from the previous pick. With 8 ads, lastIndex 2 and none
			// installed, the picks are 3, 4, 5, 6 and 7. When few ads are not installed, the same
			// ad can be queued more than once.
			for (int h = 0; h < bitmapCount; h++) {
				j = AdIndexFinder.nextAvailableIndex(j);
				AdItem ad = ads.get(j);

				AdHelper.preloadAd(ad);
			}
		}
	}
}
