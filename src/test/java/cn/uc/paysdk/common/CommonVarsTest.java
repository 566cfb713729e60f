/*
 * Checks that CommonVars.initVars reads device identifiers and the app's meta-data settings into
 * its static fields. It also checks that phone prefixes are stripped and that DataCacheManager
 * expires entries and keeps large ones.
 */
package cn.uc.paysdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import cn.uc.paysdk.common.cache.DataCacheManager;
import cn.uc.paysdk.common.utils.PhoneNumberUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class CommonVarsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void initVarsReadsTheDeviceAndTheSettings() {
		// Without READ_PHONE_STATE the telephony readers would throw and the identifiers would all
		// be "".
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setDeviceId("861234567890123");
		phone.setSubscriberId("460001234567890");
		// The prefixed number checks that initVars strips "+86" before storing PHONE_NUMBER.
		phone.setLine1Number("+8613800138000");
		phone.setSimSerialNumber("89860012345678901234");
		phone.setSimOperator("46000");
		Bundle settings = new Bundle();
		settings.putBoolean("debug_mode", true);
		settings.putString("channel_id", "2");
		settings.putString("game_id", "100");
		// These two oddly named entries are what initVars stores as PUBLIC_KEY and PRIVATE_KEY.
		settings.putString("m90sewet00*=", "public");
		settings.putString("m90sewed=***", "private");

		// A null result means initialisation succeeded.
		assertNull(CommonVars.initVars(app, settings));
		assertEquals("861234567890123 460001234567890 13800138000 89860012345678901234 46000",
				CommonVars.EQUIPMENT_IMEI + " " + CommonVars.PHONE_IMSI + " " + CommonVars.PHONE_NUMBER + " "
						+ CommonVars.SIM_ICCID + " " + CommonVars.SIM_OPERATOR);
		// 35 and 1 tie this test to the Robolectric SDK level it runs on and to the app's
		// versionCode.
		assertEquals(Build.MODEL + " " + Build.VERSION.RELEASE + " 35 1",
				CommonVars.EQUIPMENT_MODEL + " " + CommonVars.EQUIPMENT_OS + " " + CommonVars.OS_SDK + " " + CommonVars.APP_VERSION_CODE);
		// MAC and network type vary with the test environment, so only non-null is checked.
		assertNotNull(CommonVars.EQUIPMENT_MAC);
		assertNotNull(CommonVars.NETWORK_TYPE);
		assertTrue(CommonVars.debugMode);
		// ORIGINAL_PACKNAME is expected to be the app's own package name.
		assertEquals("2 100 com.sybetro.CatWar2.uc public private", CommonVars.CHANNEL_ID + " " + CommonVars.GAME_ID + " "
				+ CommonVars.ORIGINAL_PACKNAME + " " + CommonVars.PUBLIC_KEY + " " + CommonVars.PRIVATE_KEY);
	}

	@Test
	public void initVarsWithoutKeysFailsWith4109() {
		// With no key entries, initVars fails with code 4109. The empty IMEI shows that device
		// fields are still empty after this failure, without a phone permission.
		assertEquals(4109, CommonVars.initVars(app, new Bundle()).getCode());
		assertEquals("", CommonVars.EQUIPMENT_IMEI);
	}

	@Test
	public void phoneNumbersLoseTheCountryPrefix() {
		assertEquals("13800138000", PhoneNumberUtil.removePhoneCountryPrefxi("008613800138000"));
		// The bare "86" form is stripped only because this number has 13 characters.
		assertEquals("13800138000", PhoneNumberUtil.removePhoneCountryPrefxi("8613800138000"));
		assertEquals("86123", PhoneNumberUtil.removePhoneCountryPrefxi("86123"));
		assertEquals("", PhoneNumberUtil.removePhoneCountryPrefxi(null));
	}

	@Test
	public void cacheEntriesExpireAndSmallCachesAreRaised() {
		// The 10 passed here is meant to be raised to a workable size, as the last check shows.
		DataCacheManager cache = new DataCacheManager(10);
		cache.set("order", "paid", 60);
		assertEquals("paid", cache.getString("order"));
		assertTrue(cache.remove("order"));
		assertNull(cache.get("order"));

		// A negative lifetime makes the entry stale at once.
		cache.set("stale", "old", -1);
		// getNotCareExpire returns the stale entry while it is still stored.
		assertEquals("old", cache.getNotCareExpire("stale").value);
		// get refuses the stale entry and drops it, so the following getNotCareExpire also returns
		// null.
		assertNull(cache.get("stale"));
		assertNull(cache.getNotCareExpire("stale"));

		// Keys are stored under the "cache_" prefix until setCachePrefix changes it.
		assertEquals("cache_order", cache.getCacheKey("order"));
		cache.setCachePrefix("dns_");
		assertEquals("dns_order", cache.getCacheKey("order"));

		// A value of 40 KiB characters must still be retrievable, which shows the size given to
		// the constructor was raised.
		cache.set("big", new String(new char[40 * 1024]), 60);
		assertNotNull(cache.get("big"));
	}
}
