/*
 * Reads the app's own versionCode from the package manager.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {

	public static int getPackageVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Zero when the package manager cannot find the app's own package.
			return 0;
		}
	}
}
