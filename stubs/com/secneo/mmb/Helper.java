/*
 * Stand-in for China Mobile's MM shell helper, which installs the MM billing SDK into the application.
 * There is no MM SDK here: it only logs that the application asked for it.
 */
package com.secneo.mmb;

import android.app.Application;
import android.util.Log;

public class Helper {

	public static void install(Application application) {
		Log.i("Helper", "install " + application.getPackageName());
	}
}
