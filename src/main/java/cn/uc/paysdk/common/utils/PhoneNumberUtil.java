/*
 * Normalises phone numbers from the SIM by stripping a leading country prefix.
 */
package cn.uc.paysdk.common.utils;

public class PhoneNumberUtil {

	/** Drops China's country prefix (+86, 0086 or 86 before an 11-digit number). */
	public static String removePhoneCountryPrefxi(String phoneNumber) {
		if (phoneNumber == null) {
			return "";
		}
		if (phoneNumber.startsWith("+86")) {
			return phoneNumber.substring(3);
		}
		if (phoneNumber.startsWith("0086")) {
			return phoneNumber.substring(4);
		}
		// The length check keeps short numbers intact: "8613800138000" has 13 characters and
		// becomes "13800138000", while "86123" is returned as it is.
		if (phoneNumber.startsWith("86") && phoneNumber.length() == 13) {
			return phoneNumber.substring(2);
		}
		return phoneNumber;
	}
}
