/*
 * Stand-in for the UC game SDK: no sign-in or UC service is rebuilt. init logs the app id and key it is
 * given and answers the callback set for 0 with 0; exit shows a plain exit dialog whose confirm answers
 * 10 and whose cancel answers -1.
 */
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

import java.util.HashMap;
import java.util.Map;

public class UCGameSdk {

	private static UCGameSdk sdk = null;

	private final Map<Integer, Object> callbacks = new HashMap<Integer, Object>();

	public static synchronized UCGameSdk defaultSdk() {
		if (sdk == null) {
			sdk = new UCGameSdk();
		}
		return sdk;
	}

	public void setCallback(int type, Object listener) {
		callbacks.put(type, listener);
	}

	@SuppressWarnings("unchecked")
	public void init(Activity activity, Bundle params) {
		Log.i("UCGameSdk", "init app_id=" + params.getString("app_id") + " app_key=" + params.getString("app_key"));
		Object listener = callbacks.get(0);
		if (listener instanceof UCCallbackListener) {
			((UCCallbackListener<String>) listener).callback(0, params.getString("app_id"));
		}
	}

	public void exit(Activity activity, final UCCallbackListener<String> listener) {
		new AlertDialog.Builder(activity)
				.setMessage("确定退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(10, "exit");
					}
				})
				.setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(-1, "continue");
					}
				})
				.show();
	}
}
