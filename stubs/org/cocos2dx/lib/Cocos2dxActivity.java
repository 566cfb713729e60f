/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity: the engine is not rebuilt here. It only tells
 * whether the game's package is installed, which the real one needs to find the game's resources.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.pm.PackageManager;

public class Cocos2dxActivity extends Activity {

	protected boolean setPackageName(String packageName) {
		try {
			getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
