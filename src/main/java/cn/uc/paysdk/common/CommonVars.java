/*
 * Holds process-wide SDK settings and device details in public static fields that other code reads
 * directly. initVars first calls preparePublicVars to store the context and query device, SIM,
 * network and package values. It then overwrites the game, channel, user and key fields from the
 * caller's Bundle. When either key is missing from the Bundle, it falls back to
 * PayConfigUtil.load, whose callback fills the keys. It reports failure as an SDKError, while a
 * null return means success.
 */
package cn.uc.paysdk.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.uc.paysdk.common.utils.APNUtil;
import cn.uc.paysdk.common.utils.DeviceInfoUtil;
import cn.uc.paysdk.common.utils.PackageUtil;
import cn.uc.paysdk.common.utils.PayConfigUtil;
import cn.uc.paysdk.common.utils.PhoneInfoUtil;
import cn.uc.paysdk.common.utils.PhoneNumberUtil;
import cn.uc.paysdk.common.utils.SIMCardInfoUtil;
import cn.uc.paysdk.common.utils.SystemInfoUtil;
import cn.uc.paysdk.face.commons.SDKError;

public class CommonVars {

	/**
	 * Set from the "game_sdk_ver" Bundle entry in initVars, and null if the Bundle lacks that key.
	 */
	public static String GAME_SDK_VER = "";
	public static final boolean release = true;
	public static boolean debugMode = false;

	public static final String SDK_SHELL_VERSION = "4.1.4";
	/**
	 * Starts equal to the shell version constant; nothing in this class changes it, but other code
	 * can, since it is public and mutable.
	 */
	public static String SDK_VERSION = SDK_SHELL_VERSION;
	public static final String CHANNEL_JY = "JY";
	/**
	 * Defaults to the JY channel, but initVars overwrites it with the "biz_id" Bundle value, which
	 * is null when that key is absent.
	 */
	public static String GAME_BIZ_ID = CHANNEL_JY;

	/**
	 * top level context of application
	 */
	public static Context context = null;

	public static String EQUIPMENT_OS_NAME = "Android";
	/**
	 * This and the device fields below stay null until preparePublicVars runs.
	 */
	public static String EQUIPMENT_OS;
	public static String EQUIPMENT_MODEL;
	public static String EQUIPMENT_IMEI;
	public static String EQUIPMENT_MAC;
	public static String SIM_OPERATOR;
	public static String PHONE_NUMBER;
	public static String PHONE_IMSI;
	public static String SIM_ICCID;
	public static String NETWORK_TYPE;
	public static String OS_SDK = "";
	public static String APP_VERSION_CODE;


	public static String CHANNEL_ID = "";

	public static String PRIVATE_KEY = "";


	/** Bundle key of the public key **/
	private static final String PUB_KEY = "m90sewet00*=";

	/** Bundle key of the private key **/
	private static final String PRI_KEY = "m90sewed=***";
	/**
	 * Comes from the Bundle in initVars, or from PayConfigUtil.load's callback when either key is
	 * empty there.
	 */
	public static String PUBLIC_KEY = "";

	public static String ORIGINAL_PACKNAME = "";
	public static String GAME_ID = "";
	public static String USER_ID = "";
	public static String GAME_SDK_CI = "";

	public static boolean SDK_ACTIVITY_IS_SHOW = false;

	/**
	 * Returns null on success, or an SDKError with code 4109 when the key fallback fails; bundle
	 * is read without a null check.
	 */
	public static SDKError initVars(Context context, Bundle bundle) {
		// Runs before the Bundle is parsed, so the static context and device fields are already
		// set when the key fallback runs.
		preparePublicVars(context);

		{ // parse bundle
			debugMode = bundle.getBoolean("debug_mode", false);
			GAME_SDK_VER = bundle.getString("game_sdk_ver");
			CHANNEL_ID = bundle.getString("channel_id");
			GAME_ID = bundle.getString("game_id");
			USER_ID = bundle.getString("user_id");
			GAME_BIZ_ID = bundle.getString("biz_id");
			ORIGINAL_PACKNAME = bundle.getString("original_packname");

			// An empty or absent "original_packname" falls back to this app's own package name.
			if (TextUtils.isEmpty(ORIGINAL_PACKNAME)) {
				ORIGINAL_PACKNAME = context.getPackageName();
			}

			PUBLIC_KEY = bundle.getString(PUB_KEY);
			PRIVATE_KEY = bundle.getString(PRI_KEY);

			// Both keys go through the fallback if either is empty, so a Bundle carrying only the
			// public key still triggers the load, and its callback may then replace that public
			// key too.
			if (TextUtils.isEmpty(PUBLIC_KEY) || TextUtils.isEmpty(PRIVATE_KEY)) {
				try {
					if (!PayConfigUtil.load(context, new PayConfigUtil.LoadCallback() {

						@Override
						public void onPublicKeyLoaded(String key) {
							PUBLIC_KEY = key;
						}

						@Override
						public void onPrivateKeyLoaded(String key) {
							PRIVATE_KEY = key;
						}

					})) {
						// A false return from load and any exception thrown during it both map to
						// the same 4109 error.
						return new SDKError("加载安全库文件失败!", 4109);
					}
				} catch (Exception e) {
					e.printStackTrace();
					return new SDKError("加载安全库文件失败!", 4109);
				}
			}

		}

		return null;
	}
	
	/**
	 * Queries each device value once and stores it; later readers of these fields see this
	 * snapshot, not live values.
	 */
	public static void preparePublicVars(Context context){
		CommonVars.context = context;
		
		EQUIPMENT_IMEI = DeviceInfoUtil.getIMEICode(CommonVars.context);
		EQUIPMENT_MAC = DeviceInfoUtil.getMACAddress(CommonVars.context);
		EQUIPMENT_MODEL = DeviceInfoUtil.getPhoneStyle(CommonVars.context);
		EQUIPMENT_OS = SystemInfoUtil.getSysVersion(CommonVars.context);
		// Strips the country prefix from the SIM's reported number before storing it.
		PHONE_NUMBER = PhoneNumberUtil.removePhoneCountryPrefxi(SIMCardInfoUtil.getNativePhoneNumber(CommonVars.context));
		PHONE_IMSI = DeviceInfoUtil.getIMSICode(CommonVars.context);
		NETWORK_TYPE = APNUtil.getApnName(CommonVars.context);
		OS_SDK = SystemInfoUtil.getSDKVersion(CommonVars.context);
		// The version code is stored as its decimal string, e.g. 42 becomes "42".
		APP_VERSION_CODE = Integer.toString(PackageUtil.getPackageVersionCode(CommonVars.context));
		SIM_OPERATOR = PhoneInfoUtil.getOperator(CommonVars.context);
		SIM_ICCID = SIMCardInfoUtil.getSN(CommonVars.context);
	}
	

}
