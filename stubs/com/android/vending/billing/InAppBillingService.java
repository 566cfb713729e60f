/*
 * Stand-in for the Play store's billing service, bound for the intent
 * com.android.vending.billing.InAppBillingService.BIND. It owns nothing: only a test's own call to
 * addOwnedPurchase gives it an owned item.
 */
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

public class InAppBillingService extends IInAppBillingService.Stub {

	private final ArrayList<String> skus = new ArrayList<String>();
	private final ArrayList<String> purchases = new ArrayList<String>();
	private final ArrayList<String> signatures = new ArrayList<String>();

	public void addOwnedPurchase(String sku, String purchaseData, String signature) {
		skus.add(sku);
		purchases.add(purchaseData);
		signatures.add(signature);
	}

	/**
	 * Ignores type and continuationToken and never pages with INAPP_CONTINUATION_TOKEN, unlike
	 * Play.
	 */
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle owned = new Bundle();
		owned.putInt("RESPONSE_CODE", 0);
		owned.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(skus));
		owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(purchases));
		owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(signatures));
		return owned;
	}
}
