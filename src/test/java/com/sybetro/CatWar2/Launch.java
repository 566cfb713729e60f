/*
 * Starts the app under Robolectric from MainActivity and follows each activity that the current
 * screen starts, until a screen starts none. It then prints the views on that last screen.
 * SimApplication puts the operator from the system property on the phone before MyApplication
 * attaches, so the simtag that MyApplication works out already sees it. The billing service is
 * bound for com.android.vending so that the game's bind finds a service.
 */
package com.sybetro.CatWar2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.InAppBillingService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * The start: mvn -B test -Dtest=Launch -Doperator=46003 (without -Doperator the phone has no SIM).
 * Starts the app as Android does, from the launcher up to the game screen, printing each screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Launch.SimApplication.class)
public class Launch {

	/** MyApplication, attached while the phone reports the operator on a ready SIM. */
	public static class SimApplication extends MyApplication {
		@Override
		protected void attachBaseContext(Context base) {
			// An empty or absent property leaves the telephony shadow as it is, which is the
			// no-SIM case.
			String operator = System.getProperty("operator", "");
			if (operator.length() > 0) {
				ShadowTelephonyManager sim = shadowOf((TelephonyManager) base.getSystemService(Context.TELEPHONY_SERVICE));
				sim.setSimOperator(operator);
				sim.setSimState(TelephonyManager.SIM_STATE_READY);
			}
			// The SIM is set first, so MyApplication's own attach reads the operator and SIM state
			// set here.
			super.attachBaseContext(base);
		}
	}

	@Test
	public void start() throws Exception {
		// the Play store's billing service, which the game binds
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "InAppBillingService"), new InAppBillingService());
		String operator = System.getProperty("operator", "");
		System.out.println("operator " + (operator.length() > 0 ? operator : "none (no SIM)") + ", simtag " + MyApplication.simtag);
		Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		while (screen != null) {
			System.out.println("screen " + screen.getClass().getName());
			Intent next = null;
			// Each screen gets up to 50 rounds of 100 ms of looper time plus 100 ms of real sleep,
			// about 5 s. That is long enough for delayed posts such as a one-second splash to
			// fire.
			for (int i = 0; next == null && i < 50; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (next == null) {
					Thread.sleep(100);
				}
			}
			// If no activity was started in that time, this is the final screen, so its views are
			// listed and the walk ends.
			if (next == null) {
				ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
				for (int i = 0; i < layout.getChildCount(); i++) {
					View view = layout.getChildAt(i);
					System.out.println("  " + screen.getResources().getResourceEntryName(view.getId()) + " "
							+ view.getClass().getSimpleName() + " " + (view.getVisibility() == View.VISIBLE ? "visible" : "invisible"));
				}
				return;
			}
			// The started intent is passed on so that its extras reach the next activity.
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}
}
