/*
 * Stand-in for the UC pay SDK's billing: no order is ever paid here. pay logs the order it is given and
 * answers onErrorResponse; only a test's own call to setPaid makes it answer a paid order (type 101).
 */
package cn.uc.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

public class SDKCore {

	private static boolean paid = false;

	public static void setPaid(boolean value) {
		paid = value;
	}

	public static void pay(Activity activity, Intent payIntent, SDKCallbackListener listener) {
		Log.i("SDKCore", "pay pay_code=" + payIntent.getStringExtra("pay_code")
				+ " order_amount=" + payIntent.getStringExtra("order_amount")
				+ " product_name=" + payIntent.getStringExtra("product_name"));
		if (paid) {
			listener.onSuccessful(101, new Response(101));
		} else {
			listener.onErrorResponse(new SDKError("支付未完成", 103));
		}
	}
}
