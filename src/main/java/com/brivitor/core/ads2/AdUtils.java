package com.brivitor.core.ads2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdUtils {

	/**
	 * From start, wrapping once round the list, the index of the first ad whose package is not
	 * installed; start itself when all are installed.
	 */
	public static int findUninstalledIndex(Context context, JSONArray ads, int start) {
		// An empty list returns start at once, without dividing by zero.
		int count = ads.length();
		for (int i = 0; i < count; i++) {
			// The modulo wraps the scan, so start may exceed the length: start 3 over three ads
			// begins at index 0.
			int index = (start + i) % count;
			JSONObject ad = ads.optJSONObject(index);
			// Entries that are not JSON objects are skipped.
			if (ad == null) {
				continue;
			}
			try {
				context.getPackageManager().getPackageInfo(ad.optString("package_name"), 0);
			} catch (PackageManager.NameNotFoundException e) {
				return index;
			}
		}
		// With every package installed, start comes back unchanged even when out of range, as 4
		// for a one-entry list.
		return start;
	}

	/**
	 * Saves the file at url in the ads' download folder, under the last part of its url.
	 */
	public static void downloadFile(Context context, String url) {
		HttpURLConnection conn = null;
		try {
			File folder;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				folder = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/qumi/");
			} else {
				folder = new File(context.getFilesDir().getPath(), "/qumi");
			}
			folder.mkdirs();
			// The name is the text after the last slash, so a query string stays part of it.
			String[] nameparts = url.split("/");

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(6 * 1000);
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(new File(folder, nameparts[nameparts.length - 1]));
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
