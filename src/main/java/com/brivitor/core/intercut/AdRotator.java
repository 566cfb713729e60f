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

		List ads = AdStore.getInstance().getAds();

		int count = AdStore.getInstance().getAds().size();

		if (count > 0) {
			int bitmapCount = 0;
			if (count <= 5) {
				bitmapCount = count;
			} else {
				bitmapCount = 5;
			}
			int a1 = 0;

			PrefsHelper laidisprefs = new PrefsHelper(PopupAd.context,
					"qcpdisptime");
			String laid = laidisprefs.getString("laidis");
			for (int i = 0; i < count; i++) {
				AdItem ad = (AdItem) ads.get(i);
				if (ad.getAdId().equalsIgnoreCase(laid)) {
					a1 = i;
				}
			}
			int j = a1;
			for (int h = 0; h < bitmapCount; h++) {
				j = AdIndexFinder.nextAvailableIndex(j);
				AdItem ad = (AdItem) ads.get(j);

				AdHelper.preloadAd(ad);
			}
		}
	}
}
