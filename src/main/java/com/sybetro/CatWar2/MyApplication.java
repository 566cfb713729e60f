/*
 * Classifies the SIM operator while the base context is attached, using the same mapping as
 * MainActivity, and keeps the result in the static simtag. Only type 1 triggers Helper.install.
 * onCreate reads the operator again and, for "46001", initialises the Utils payment SDK with a
 * listener that only prints an empty line. Other codes do nothing in onCreate, and any exception
 * there is caught and printed.
 */
package com.sybetro.CatWar2;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.secneo.mmb.Helper;
import com.unicom.dcLoader.Utils;

public class MyApplication extends Application {
	/**
	 * Starts at 1 but is overwritten in attachBaseContext with a value from 0 to 3.
	 */
	public static int simtag = 1;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// getSystemService only works here after super.attachBaseContext has attached the base
		// context. This step runs before onCreate, so simtag is set before other components start.
		simtag = getSimType();
		switch(simtag){
		case 1:
			Helper.install(MyApplication.this);
			break;
		default: break;
		}
	}

	public void onCreate() {
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// Unlike getSimType, this path skips isCanUseSim, so initSDK runs whenever the
			// operator string matches, whatever the SIM state.
			String simCard = tm.getSimOperator();
			if (simCard != null) {
				if (simCard.equals("46000") || simCard.equals("46002")
						|| simCard.equals("46007")) {
					// 中国移动
				} else if (simCard.equals("46001")) {
					// 中国联通
					Utils.getInstances().initSDK(this,
							new Utils.UnipayPayResultListener() {
								@Override
								public void PayResult(String arg0, int arg1,
										int arg2, String arg3) {
									System.out.println();
								}
							});

				} else if (simCard.equals("46003") || simCard.equals("46005")) {
					// 中国电信

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 1:中国移动 2：中国联通 3：中国电信
	 * 
	 * @return
	 */
	private int getSimType() {
		int simType = 0;

		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		// When the SIM is not ready, getSimOperator is never read and the result stays 0, so
		// Helper.install is skipped.
		if (isCanUseSim()) {
			String simCard = tm.getSimOperator();
			if (simCard != null) {
				if (simCard.equals("46000") || simCard.equals("46002")
						|| simCard.equals("46007")) {
					// 中国移动
					simType = 1;
				} else if (simCard.equals("46001")) {
					// 中国联通
					simType = 2;

				} else if (simCard.equals("46003") || simCard.equals("46005")) {
					// 中国电信
					simType = 3;

				}
			}
		}

		return simType;
	}
	/**
	 * check the sim is ok
	 * @return false stands for no sim or can't use true stands for the sim can be used
	 */
	private boolean isCanUseSim() {
		boolean isCanUse = false;
		try {
			TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// Any state other than SIM_STATE_READY, or an exception from the service lookup,
			// leaves this false.
			if ((TelephonyManager.SIM_STATE_READY) == mgr.getSimState()) {
				isCanUse = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isCanUse;
	}

}
