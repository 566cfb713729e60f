/*
 * Holds the application context and one lazily created cached thread pool shared by the fetch
 * code. It also offers helpers to check whether a package is installed and to download a picture
 * and save it as a JPEG. The constructor must run before isPackageInstalled or saveBitmap, because
 * both read the static context; AdManager does this. preloadAd hands one ad to an
 * ImageDownloadTask, which then uses downloadBitmap and saveBitmap.
 */
package com.brivitor.core.intercut;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdHelper {
	private static Context appContext;
	private static ExecutorService executor = null;

	public AdHelper(Context context) {
		// The application context is kept instead of the given context, so no activity is held.
		// Each new construction overwrites the stored context.
		appContext = context.getApplicationContext();
	}

	/**
	 * The method is synchronized so that concurrent first calls create only one pool.
	 */
	public synchronized static ExecutorService getExecutor() {
		if (executor == null) {
			executor = Executors.newCachedThreadPool();
		}
		return executor;
	}

	/**
	 * Returns false when the package manager reports the name as not found. Flag 0 requests no
	 * extra package details.
	 */
	public static boolean isPackageInstalled(String packageName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = appContext.getPackageManager().getPackageInfo(
					packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return packageInfo != null;
	}

	public static void preloadAd(final AdItem ad) {

		// cache bitmap
		try {
			// Before API 16, an AsyncTask needs a Looper on the thread that creates it.
			// Looper.prepare throws if the thread already has one, and the catch absorbs that.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				
				Looper.prepare();
			}
		} catch (Exception e) {
		}
		
		new ImageDownloadTask().execute(new AdItem[] { ad });
	}

	public static Bitmap downloadBitmap(String imageUrl) {
		Bitmap bitmap = null;

		try {
			URL url = new URL(imageUrl);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);

			// The content is cast to an InputStream. A failed cast, a timeout or an undecodable
			// body leaves the bitmap null, and the exception is printed.
			InputStream inputStream = (InputStream) connection.getContent();
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	public static void saveBitmap(Bitmap bitmap, String urlString) {
		
		try {
			String folderName = "/qumi/";
			FileOutputStream fos = null;
			// Uses the same "/qumi/<last segment>" naming as ImageDownloadTask, so the existence
			// check there finds files written here.
			String[] nameparts = urlString.split("/");
			String filepath = folderName + nameparts[nameparts.length - 1];

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				filepath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + filepath;
			} else {
				filepath = appContext.getFilesDir().getPath() + filepath;
			}

			if (filepath != null) {
				fos = new FileOutputStream(filepath);
				// Writes a JPEG at quality 100 whatever the source format was. Any failure,
				// including a null bitmap, is swallowed.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
			}
		} catch (Exception e) {
		}
		
	}
}
