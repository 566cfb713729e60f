/*
 * Receives purchase callbacks from mm.purchasesdk and turns them into printed result text and, on
 * a billing success, a handler message. onBillingFinish treats three status codes as success,
 * appends any non-blank LeftDay, OrderId, Paycode, TradeID and OrderType values from the result
 * map, and sends message 10000 carrying the paycode to IAPHandler. Any other billing code prints
 * the reason from Purchase.getReason and calls CatWar2.Verify_Inappno. Query and unsubscribe
 * results are only printed or logged. The constructor casts the context, so callers must pass a
 * CatWar2 instance or it throws ClassCastException.
 */
package com.sybetro.CatWar2;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
	private CatWar2 context;
	private IAPHandler iapHandler;

	private final String TAG = "IAPListener";

	public IAPListener(Context context, IAPHandler iapHandler) {
		this.context = (CatWar2) context;
		this.iapHandler = iapHandler;
	}

	public void onAfterApply() {

	}

	public void onAfterDownload() {

	}

	public void onBeforeApply() {

	}

	public void onBeforeDownload() {

	}

	public void onInitFinish(String code) {
		Log.d(TAG, "Init finish, status code = " + code);
	}

	public void onBillingFinish(String code, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "订购结果：订购成功";
		Message message = iapHandler.obtainMessage(10001);

		// compareTo(...) == 0 works as an equality test here, so code must be non-null.
		if (code.compareTo("1030000") == 0
				|| code.compareTo("1020000") == 0
				|| code.compareTo("1090003") == 0) {
			String paycode = "null";
			// orderID is reused in turn for each optional map field; each value is appended only
			// when it is non-null and not blank after trim.
			String orderID = "";
			if (arg1 != null) {
				orderID = (String) arg1.get("LeftDay");
				if (orderID != null && orderID.trim().length() != 0){
					result += ("," + "剩余时间 ： " + orderID);
				}

				orderID = (String) arg1.get("OrderId");
				if (orderID != null && orderID.trim().length() != 0){
					result += ("," + "OrderID ： " + orderID);
				}

				paycode = (String) arg1.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0){
					result += ("," + "Paycode:" + paycode);
				}

				orderID = (String) arg1.get("TradeID");
				if (orderID != null && orderID.trim().length() != 0){
					result += ("," + "tradeID:" + orderID);
				}

				orderID = (String) arg1.get("OrderType");
				if (orderID != null && orderID.trim().length() != 0){
					result += ("," + "ORDERTYPE:" + orderID);
				}
				
				// Only this path sends a message: what is 10000 and obj is the Paycode value,
				// which is null when the map has no Paycode key.
				message = iapHandler.obtainMessage(10000);
				message.obj = paycode;
				message.sendToTarget();
			}
		} else {
			result = "订购结果：" + Purchase.getReason(code);
			// Every non-success billing code reaches this call, with a fixed product id and an
			// empty second argument.
			context.Verify_Inappno("com.sybetro.catwar2.inapp1", "");
		}

		System.out.println(result);

	}

	public void onQueryFinish(String code, HashMap arg1) {
		Log.d(TAG, "license finish, status code = " + code);
		Message message = iapHandler.obtainMessage(10002);

		String result = "查询成功,该商品已购买";
		// Any code other than this one is reported as a failure reason, and only this code reads
		// arg1.
		if (code.compareTo("1050000") != 0) {
			result = "查询结果：" + Purchase.getReason(code);
		} else {
			String orderID = (String) arg1.get("LeftDay");
			if (orderID != null && orderID.trim().length() != 0){
				result += ("," + "剩余时间 ： " + orderID);
			}

			orderID = (String) arg1.get("OrderId");
			if (orderID != null && orderID.trim().length() != 0){
				result += ("," + "OrderID ： " + orderID);
			}

			String paycode = (String) arg1.get("Paycode");
			if (paycode != null && paycode.trim().length() != 0){
				result += ("," + "Paycode:" + paycode);
			}
		}

		System.out.println(result);
	}

	public void onUnsubscribeFinish(String code) {
		String result = "退订结果：" + Purchase.getReason(code);
		System.out.println(result);
	}

}
