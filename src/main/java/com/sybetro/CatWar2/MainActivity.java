/*
 * Picks the next screen from the SIM operator and then closes itself. getSimType maps the operator
 * code from TelephonyManager to 1, 2 or 3, and returns 0 when the SIM is not ready or the code is
 * not listed. Types 0 and 1 open CatWar2, 2 opens welcomeview and 3 opens the DianXin splash. The
 * static helpers read the static context, so it must be set before they run, which onCreate does
 * first.
 */
package com.sybetro.CatWar2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.unicom.dcLoader.welcomeview;

public class MainActivity extends Activity {

	private static String simCard = null;
	public static Context context = null;
	private static int FLAG = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is stored because the static helpers need one and it outlives
		// this activity.
		context = getApplicationContext();
		FLAG = getSimType();
		switch (FLAG) {
		case 0: {
			Intent mainIntent = new Intent(MainActivity.this, CatWar2.class);
			startActivity(mainIntent);
			break;
		}
		case 1: {
			Intent mainIntent = new Intent(MainActivity.this, CatWar2.class);
			startActivity(mainIntent);
			break;
		}
		case 2: {
			Intent mainIntent = new Intent(MainActivity.this,
					welcomeview.class);
			startActivity(mainIntent);
			break;
		}
		case 3: {
			Intent mainIntent = new Intent(MainActivity.this, DianXin.class);
			startActivity(mainIntent);
			break;
		}
		default:
			break;

		}

		// Finishing right after startActivity leaves only the chosen screen on the back stack.
		finish();
	}

	/***
	 * 1:中国移动 2：中国联通 3：中国电信
	 * 
	 * @return
	 */
	public static int getSimType() {
		int simType = 0;

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		if (isCanUseSim()) {
			// For example "46001" yields 2 and "46005" yields 3; a code not in any list keeps 0.
			simCard = tm.getSimOperator();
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

	/***
	 * check the sim is ok
	 * 
	 * @return false stands for no sim or can't use true stands for the sim can
	 *         be used
	 */
	public static boolean isCanUseSim() {
		boolean isCanUse = false;
		try {
			TelephonyManager mgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Only SIM_STATE_READY counts; any other state, or an exception during the lookup,
			// gives false.
			if ((TelephonyManager.SIM_STATE_READY) == mgr.getSimState()) {
				isCanUse = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isCanUse;
	}
}
