/*
 * Drives the game's purchase paths through CatWar2's static entry points and checks three results:
 * the order that SDKCore logs, the toast, and the lines added to the engine log.
 * MyApplication.simtag selects the operator, and with it the pay code and price for each item. The
 * engine log grows over the whole build. Each test therefore saves engine() before acting and
 * compares only the suffix that follows.
 */
package com.sybetro.CatWar2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import cn.uc.paysdk.SDKCore;

import com.android.vending.billing.InAppBillingService;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	@After
	public void unpaid() {
		// SDKCore.paid is static, so without this reset a paid test would turn every later order
		// into a success.
		SDKCore.setPaid(false);
	}

	/** The engine asks for the item; returns what the pay stand-in was ordered, once the toast shows. */
	private static String buy(String item) throws Exception {
		// Clearing first means get(0) below is this order's log, and the toast check starts from
		// null.
		ShadowLog.clear();
		ShadowToast.reset();
		CatWar2.ArgChar1(CatWar2.JNI_INAPP, item);
		// Waits up to 100 × 50 ms, about 5 s, for the toast that ends the pay round.
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			TestGame.idle(50);
		}
		return ShadowLog.getLogsForTag("SDKCore").get(0).msg;
	}

	@Test
	public void unpaidOrderIsRefusedAndNothingDelivered() throws Exception {
		TestGame.start(new InAppBillingService());
		String engine = TestGame.engine();
		MyApplication.simtag = 1;
		// With simtag 1 and paid false, SDKCore answers onErrorResponse. The result is a failure
		// toast and no new engine line.
		assertEquals("pay pay_code=30000944824703 order_amount=20.00 product_name=2600钻石", buy("com.sybetro.catwar2.inapp5"));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(engine, TestGame.engine());
	}

	@Test
	public void paidOrderIsHandedToTheEngine() throws Exception {
		TestGame.start(new InAppBillingService());
		String engine = TestGame.engine();
		MyApplication.simtag = 3;
		SDKCore.setPaid(true);
		// With simtag 3 the same call builds a TOOL-style pay code. A paid answer sends code 6 to
		// the engine, with the item id as both data and signature.
		assertEquals("pay pay_code=TOOL6 order_amount=24.00 product_name=获得孙悟空+3600钻石", buy("com.sybetro.catwar2.inapp30"));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("nativeArgChar3(6, dd, com.sybetro.catwar2.inapp30, com.sybetro.catwar2.inapp30)\n",
				TestGame.engine().substring(engine.length()));
	}

	@Test
	public void unknownItemOrdersTheFirstAndNoOperatorOrdersNothing() throws Exception {
		TestGame.start(new InAppBillingService());
		MyApplication.simtag = 2;
		// An item missing from the simtag 2 catalogue is ordered as the first entry: 001, 6.00.
		assertEquals("pay pay_code=001 order_amount=6.00 product_name=600钻石", buy("com.sybetro.catwar2.inapp99"));
		MyApplication.simtag = 0;
		ShadowLog.clear();
		CatWar2.ArgChar1(CatWar2.JNI_INAPP, "com.sybetro.catwar2.inapp1");
		// Real time is waited out so that any order posted from another thread would have logged
		// before the check.
		TestGame.idle(200);
		assertTrue(ShadowLog.getLogsForTag("SDKCore").isEmpty());
	}

	@Test
	public void playPurchasesAndOwnedItemsReachTheEngine() throws Exception {
		InAppBillingService billing = new InAppBillingService();
		billing.addOwnedPurchase("com.sybetro.catwar2.inapp1", "{\"orderId\":\"1\"}", "owned-signature");
		String engine = TestGame.engine();
		// The owned purchase that getPurchases returns during start reaches the engine as its
		// purchase data and signature.
		CatWar2 game = TestGame.start(billing).get();
		assertEquals("nativeArgChar3(6, dd, {\"orderId\":\"1\"}, owned-signature)\n", TestGame.engine().substring(engine.length()));

		engine = TestGame.engine();
		Intent data = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"orderId\":\"2\"}").putExtra("INAPP_DATA_SIGNATURE", "signature");
		// A cancelled result adds nothing. Only the RESULT_OK call for request 1001 forwards its
		// two extras.
		game.onActivityResult(1001, Activity.RESULT_CANCELED, data);
		game.onActivityResult(1001, Activity.RESULT_OK, data);
		assertEquals("nativeArgChar3(6, dd, {\"orderId\":\"2\"}, signature)\n", TestGame.engine().substring(engine.length()));
	}

	@Test
	public void mmListenerHandsResultsOn() throws Exception {
		CatWar2 game = TestGame.start(new InAppBillingService()).get();
		final Message[] received = new Message[1];
		IAPListener listener = new IAPListener(game, new IAPHandler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// Message.obtain copies the message, because the looper recycles the original once
				// it has been dispatched.
				received[0] = Message.obtain(msg);
			}
		});
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", "30000944824702");
		// Code 1090003 with a null map posts nothing to the handler.
		listener.onBillingFinish("1090003", null);
		TestGame.idle();
		assertEquals(null, received[0]);
		listener.onBillingFinish("1030000", result);
		TestGame.idle();
		assertEquals(10000, received[0].what);
		assertEquals("30000944824702", received[0].obj);

		MyApplication.simtag = 1;
		String engine = TestGame.engine();
		// Uses the game's own static handler, so the success for paycode 30000944824702 under
		// simtag 1 reaches the engine as inapp3 with code 6.
		new IAPListener(game, (IAPHandler) ReflectionHelpers.getStaticField(CatWar2.class, "handler")).onBillingFinish("1020000", result);
		TestGame.idle();
		// No idle follows, yet the expected log holds the 1000 line for inapp1, so the failure
		// code reaches the engine directly.
		listener.onBillingFinish("1010001", result);
		assertEquals("nativeArgChar3(6, dd, com.sybetro.catwar2.inapp3, com.sybetro.catwar2.inapp3)\n"
				+ "nativeArgChar3(1000, dd, com.sybetro.catwar2.inapp1, )\n", TestGame.engine().substring(engine.length()));

		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Output is captured as UTF-8 so that the Chinese result texts compare byte for byte. The
		// finally block restores System.out even if a callback throws.
		System.setOut(new PrintStream(printed, true, "utf-8"));
		try {
			listener.onQueryFinish("1050000", result);
			listener.onQueryFinish("1060000", null);
			listener.onUnsubscribeFinish("1040000");
		} finally {
			System.setOut(out);
		}
		assertEquals("查询成功,该商品已购买,Paycode:30000944824702\n" + "查询结果：" + Purchase.getReason("1060000") + "\n"
				+ "退订结果：" + Purchase.getReason("1040000") + "\n", printed.toString("utf-8"));
	}

	@Test
	public void exitDialogFinishesTheGameOnlyWhenConfirmed() {
		CatWar2 game = TestGame.start(new InAppBillingService()).get();
		// JNI_GIFT opens the exit dialog. Its negative button keeps the game running, and only the
		// positive one finishes it.
		CatWar2.Arg0(CatWar2.JNI_GIFT);
		TestGame.idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestGame.idle();
		assertFalse(game.isFinishing());
		CatWar2.Arg0(CatWar2.JNI_GIFT);
		TestGame.idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestGame.idle();
		assertTrue(game.isFinishing());
	}
}
