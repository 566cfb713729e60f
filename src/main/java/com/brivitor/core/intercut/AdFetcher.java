/*
 * Starts the repeating ad fetch and downloads picture files to disk. requestAds stores the
 * callback that FetchCallback later reads through getCallback, then submits a FetchLoop to the
 * shared executor unless that executor is shut down. downloadImage saves a picture under a qumi
 * folder, on external storage when it is mounted and otherwise in the app's files directory. It
 * skips rewriting a file whose local size equals the server's content length, and it returns null
 * in every path.
 */
package com.brivitor.core.intercut;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.brivitor.core.ads2.PopupAd;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class AdFetcher {

	private ResultCallback callback;

	private String cpOpenTag = "IntCpOpen";

	public final void requestAds(ResultCallback callback) {
		// The callback must be stored before the loop is submitted, since FetchCallback reads it
		// through getCallback on another thread.
		this.callback = callback;
		if (!AdHelper.getExecutor().isShutdown()) {
			AdHelper.getExecutor().execute(new FetchLoop(this));
		}
	}

	static Bitmap fetchImage(String imageUrl) {
		return downloadImage(imageUrl);
	}

	private static Bitmap downloadImage(final String url) {

		String downloadPath = "/qumi/";
		Bitmap bitmap = null;
		InputStream inStream = null;
		HttpURLConnection con = null;
		FileOutputStream fos = null;
		try {

			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(6 * 1000);
			con.setDoInput(true);
			con.connect();
			inStream = con.getInputStream();

			// get the picture name
			String urlString = new URL(url).toString();
			String[] strCopy = urlString.split("/");
			String fileName = downloadPath + strCopy[strCopy.length - 1];

			// getContentLength returns -1 when the server sends no length, so an existing file
			// never matches in that case and is always rewritten.
			long contentLength = con.getContentLength();
			String filePath;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// store into external storage
				filePath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + fileName;
			} else {
				// store into the app's files folder
				filePath = PopupAd.context.getFilesDir().getPath() + fileName;
			}

			File file = new File(filePath);
			boolean isRefresh = true;
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(filePath);
				// For a local file, available() gives the bytes left to read, which here is the
				// full file size.
				long localFileLength = fis.available();
				fis.close();
				if (localFileLength == contentLength) {
					isRefresh = false;
				} else {
					isRefresh = true;
				}
			} else {
				// check the folder exist
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// The folder is created only when the file is absent, so the file can be
					// created in it below.
					File folderFile = new File(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ downloadPath);
					folderFile.mkdirs();
				} else {

					File folderFile = new File(PopupAd.context.getFilesDir()
							.getPath(), "/qumi");
					folderFile.mkdirs();
				}
			}

			if (isRefresh) {

				// create the local file
				file.createNewFile();

				fos = new FileOutputStream(filePath);

				// The whole response is buffered in memory first and then written to the file in
				// one call.
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] data = new byte[1024];
				int len;
				while ((len = inStream.read(data)) != -1) {
					bytes.write(data, 0, len);
				}

				byte[] buffer = bytes.toByteArray();
				ByteArrayInputStream bso = new ByteArrayInputStream(buffer);
				byte[] receive = new byte[bso.available()];
				int first = bso.read(receive);
				if (first != -1)
					fos.write(receive, 0, first);
				bso.close();
				fos.close();
			}

			if (con != null) {
				con.disconnect();
				con = null;
			}

			if (inStream != null) {
				inStream.close();
			}
		} catch (Exception ex) {
			// All failures are only logged, and the finally block still disconnects and closes the
			// output.
			Log.i("qumi", "cponen1001");
		} finally {
			if (con != null) {
				con.disconnect();
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		return bitmap;
	}

	/**
	 * This is a static accessor, so FetchCallback can reach the private callback of a given
	 * fetcher.
	 */
	static ResultCallback getCallback(AdFetcher fetcher) {
		return fetcher.callback;
	}
}
