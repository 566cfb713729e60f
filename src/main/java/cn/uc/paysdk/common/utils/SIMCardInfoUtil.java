/*
 * Reads the SIM's own phone number and serial number through the telephony service, returning ""
 * on null or on any exception.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;

public class SIMCardInfoUtil {

	public static String getNativePhoneNumber(Context context) {
		try {
			// Line1Number is often null or blank when the carrier does not store it, which gives
			// "".
			return orEmpty(DeviceInfoUtil.telephony(context).getLine1Number());
		} catch (Exception e) {
			return "";
		}
	}

	/** The SIM's serial number (ICCID). */
	public static String getSN(Context context) {
		try {
			return orEmpty(DeviceInfoUtil.telephony(context).getSimSerialNumber());
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * This is shared with DeviceInfoUtil and PhoneInfoUtil.
	 */
	static String orEmpty(String value) {
		return value != null ? value : "";
	}
}
