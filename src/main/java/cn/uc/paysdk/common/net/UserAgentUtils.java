package cn.uc.paysdk.common.net;

import android.content.Context;
import android.os.Build;

import cn.uc.paysdk.common.CommonVars;

public class UserAgentUtils {

	/**
	 * The device's user agent with the SDK version and the app's package name added.
	 */
	public static String getUserAgentWithExtra(Context context) {
		// With no context the package name is left off, but the trailing space stays.
		return "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") ugpsdk/"
				+ CommonVars.SDK_VERSION + " " + (context != null ? context.getPackageName() : "");
	}
}
