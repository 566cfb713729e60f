/*
 * Reports the active network's name. It asks ConnectivityManager for the active network and gives
 * "wifi" on Wi-Fi; otherwise it gives the APN from the extra info, falling back to the type name.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

public class APNUtil {

	/**
	 * "wifi", the mobile network's APN, or its type name; "" with no network.
	 */
	public static String getApnName(Context context) {
		// Any exception, such as a null context or a missing connectivity service, yields "".
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null) {
				return "";
			}
			String apn = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : info.getExtraInfo();
			if (apn == null || apn.length() == 0) {
				apn = info.getTypeName();
			}
			// Locale.US keeps the lowercasing the same on every device locale.
			return apn.toLowerCase(Locale.US);
		} catch (Exception e) {
			return "";
		}
	}
}
