/*
 * Reads device identifiers. Each reader catches every exception, so a missing permission or
 * service yields "" rather than a crash.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceInfoUtil {

	public static String getIMEICode(Context context) {
		try {
			// orEmpty turns a null IMEI (for example on a device without telephony) into "".
			return SIMCardInfoUtil.orEmpty(telephony(context).getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getIMSICode(Context context) {
		try {
			return SIMCardInfoUtil.orEmpty(telephony(context).getSubscriberId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getMACAddress(Context context) {
		try {
			// The application context is used to look up the Wi-Fi service.
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return SIMCardInfoUtil.orEmpty(wifi.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getPhoneStyle(Context context) {
		return Build.MODEL;
	}

	/**
	 * This is shared with SIMCardInfoUtil and PhoneInfoUtil, so every telephony reader goes
	 * through one lookup.
	 */
	static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
