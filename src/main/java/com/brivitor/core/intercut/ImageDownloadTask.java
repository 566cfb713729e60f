/*
 * Background task that makes sure one ad's picture exists on disk. It builds the same "/qumi/<last
 * segment>" path that AdHelper.saveBitmap writes. It downloads and saves the picture only when
 * that file is missing.
 */
package com.brivitor.core.intercut;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import com.brivitor.core.ads2.PopupAd;

import java.io.File;

public final class ImageDownloadTask extends AsyncTask {  
	

	@Override
	protected final Object doInBackground(Object[] params) {

		String filePath;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			filePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		} else {
			filePath = PopupAd.context.getFilesDir().getPath();
		}

		// The cast works only when the task is given an AdItem array, as AdHelper.preloadAd does,
		// and only the first element is used.
		AdItem[] paramItems = (AdItem[]) params;

		String urlString = paramItems[0].getPictureUrl();
		// 取出图片名称
		String[] nameparts = urlString.split("/");
		// 判断图片是否存在
		File file = new File(filePath + "/qumi/"
				+ nameparts[nameparts.length - 1]);
		if (!file.exists()) {
			Bitmap bitmap = AdHelper
					.downloadBitmap(paramItems[0].getPictureUrl());
			AdHelper.saveBitmap(bitmap, paramItems[0]
					.getPictureUrl());
		}

		// The returned string is fixed and does not reflect whether the download succeeded.
		return "get bitmap";
	}
}
