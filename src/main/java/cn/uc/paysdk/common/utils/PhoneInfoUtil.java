package cn.uc.paysdk.common.utils;

import android.content.Context;

public class PhoneInfoUtil {

	/** The SIM's operator code (MCC and MNC, as 46001). */
	public static String getOperator(Context context) {
		try {
			// Empty, not null, when unavailable or when the read throws.
			return SIMCardInfoUtil.orEmpty(DeviceInfoUtil.telephony(context).getSimOperator());
		} catch (Exception e) {
			return "";
		}
	}
}
