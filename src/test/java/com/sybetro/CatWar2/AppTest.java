/*
 * Tests the app's startup and game screen. It covers routing from the launcher by SIM operator,
 * the splash screens' hand-off to the game, the game Activity's views, SDK setup and services, and
 * the callbacks the native engine makes.
 */
package com.sybetro.CatWar2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.vending.billing.InAppBillingService;
import com.brivitor.core.ads.MainThread;
import com.brivitor.core.ads2.UserParams;
import com.sybetro.CatWar2.uc.R;
import com.unicom.dcLoader.welcomeview;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Attaches a new MyApplication while the phone reports operator, and opens the launcher. */
	private Intent launch(String operator, int simState) {
		// The launcher reads the operator and SIM state through the telephony service, so both are
		// set on its shadow.
		ShadowTelephonyManager sim = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		sim.setSimOperator(operator);
		sim.setSimState(simState);
		ShadowLog.clear();
		// A new MyApplication runs onCreate again with the SIM just set, and attach gives it the
		// test application's base context.
		MyApplication attached = new MyApplication();
		ReflectionHelpers.callInstanceMethod(Application.class, attached, "attach",
				ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
		attached.onCreate();
		Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The launcher finishes at once after starting the next screen.
		assertTrue(launcher.isFinishing());
		return shadowOf(app).getNextStartedActivity();
	}

	private static boolean logged(String tag) {
		return !ShadowLog.getLogsForTag(tag).isEmpty();
	}

	@Test
	public void launcherRoutesByOperator() {
		// Operator 46000 leads to the game with simtag 1 and logs under "Helper".
		assertEquals(CatWar2.class.getName(), launch("46000", TelephonyManager.SIM_STATE_READY).getComponent().getClassName());
		assertEquals(1, MyApplication.simtag);
		assertTrue(logged("Helper"));

		// Operator 46001 leads to welcomeview with simtag 2 and logs under "Utils" instead of
		// "Helper".
		assertEquals(welcomeview.class.getName(), launch("46001", TelephonyManager.SIM_STATE_READY).getComponent().getClassName());
		assertEquals(2, MyApplication.simtag);
		assertTrue(logged("Utils"));
		assertFalse(logged("Helper"));

		assertEquals(DianXin.class.getName(), launch("46005", TelephonyManager.SIM_STATE_READY).getComponent().getClassName());
		assertEquals(3, MyApplication.simtag);

		// An operator that is not known falls back to the game with simtag 0.
		assertEquals(CatWar2.class.getName(), launch("46020", TelephonyManager.SIM_STATE_READY).getComponent().getClassName());
		assertEquals(0, MyApplication.simtag);

		// An absent SIM overrides a known operator, giving simtag 0 and no "Helper" log.
		assertEquals(CatWar2.class.getName(), launch("46000", TelephonyManager.SIM_STATE_ABSENT).getComponent().getClassName());
		assertEquals(0, MyApplication.simtag);
		assertFalse(logged("Helper"));
	}

	@Test
	public void welcomeviewOpensTheGame() throws Exception {
		Activity welcome = Robolectric.buildActivity(welcomeview.class).setup().get();
		// 1.2 s of idling is enough for the welcome screen's delayed hand-off.
		TestGame.idle(1200);
		assertEquals(CatWar2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void telecomSplashOpensTheGameAfterAboutASecondAndAHalf() throws Exception {
		long shown = System.currentTimeMillis();
		Activity splash = Robolectric.buildActivity(DianXin.class).setup().get();
		assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
		Intent next = null;
		// Polls until the game has been started and the splash is finishing, giving up after 5 s.
		while ((next == null || !splash.isFinishing()) && System.currentTimeMillis() - shown < 5000) {
			TestGame.idle(50);
			if (next == null) {
				next = shadowOf(app).getNextStartedActivity();
			}
		}
		// The hand-off must not come before about 1.5 s have passed.
		assertTrue(System.currentTimeMillis() - shown >= 1500);
		assertEquals(CatWar2.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp")
	public void gameScreenSetsUpItsViewsAndServices() {
		ActivityController<CatWar2> screen = TestGame.start(new InAppBillingService());
		CatWar2 game = screen.get();
		Cocos2dxGLSurfaceView glView = (Cocos2dxGLSurfaceView) game.findViewById(R.id.game_gl_surfaceview);
		assertSame(game.findViewById(R.id.textField), ReflectionHelpers.getField(glView, "mTextField"));
		assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, glView.getLayoutParams().width);
		assertEquals(View.INVISIBLE, game.findViewById(R.id.webView).getVisibility());
		assertEquals(View.INVISIBLE, game.findViewById(R.id.progressBar1).getVisibility());
		// The game's start-up passes this id to MainThread.detect.
		assertEquals("999999999", MainThread.id);
		assertTrue(UserParams.buildUserParamsWithFallback().contains("&channel=22&"));
		assertEquals("init app_id=YOUR_APP_ID app_key=YOUR_APP_KEY", ShadowLog.getLogsForTag("UCGameSdk").get(0).msg);
		// The billing service is bound through the com.android.vending package.
		assertEquals("com.android.vending", shadowOf(app).getNextStartedService().getPackage());
		assertNotNull(game.mService);

		final boolean[] reached = new boolean[2];
		// Replacing mGLView with a recording subclass checks that the Activity forwards its pause
		// and resume to the view.
		ReflectionHelpers.setField(game, "mGLView", new Cocos2dxGLSurfaceView(game, null) {
			public void onPause() {
				reached[0] = true;
			}

			public void onResume() {
				reached[1] = true;
			}
		});
		screen.pause().resume();
		assertTrue(reached[0] && reached[1]);
		screen.pause().stop().destroy();
		// Destroying the Activity unbinds exactly one service connection.
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}

	@Test
	public void gameViewKeepsItsWidthOnANarrowDisplay() {
		CatWar2 game = TestGame.start(new InAppBillingService()).get();
		assertEquals(RelativeLayout.LayoutParams.WRAP_CONTENT, game.findViewById(R.id.game_gl_surfaceview).getLayoutParams().width);
	}

	@Test
	public void engineCallbacksDriveTheGameScreen() {
		CatWar2 game = TestGame.start(new InAppBillingService()).get();
		View webView = game.findViewById(R.id.webView);
		CatWar2.ShowWebView(10, 20, 30, 40);
		TestGame.idle();
		RelativeLayout.LayoutParams margins = (RelativeLayout.LayoutParams) webView.getLayoutParams();
		assertEquals(View.VISIBLE, webView.getVisibility());
		// The four arguments land as left, right, top and bottom margins, in that order.
		assertEquals(10 + "," + 20 + "," + 30 + "," + 40, margins.leftMargin + "," + margins.rightMargin + "," + margins.topMargin + "," + margins.bottomMargin);
		assertEquals("http://m.naver.com", shadowOf((android.webkit.WebView) webView).getLastLoadedUrl());
		CatWar2.HideWebView();
		TestGame.idle();
		assertEquals(View.INVISIBLE, webView.getVisibility());

		View bar = game.findViewById(R.id.progressBar1);
		CatWar2.Arg0(CatWar2.JNI_SHOWWAITING);
		TestGame.idle();
		assertEquals(View.VISIBLE, bar.getVisibility());
		CatWar2.Arg0(CatWar2.JNI_HIDEWAITING);
		TestGame.idle();
		assertEquals(View.INVISIBLE, bar.getVisibility());

		// Opening a URL starts an ACTION_VIEW intent at once, without idling the main looper.
		CatWar2.ArgChar1(CatWar2.JNI_OPENURL, "http://example.com/news");
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.com/news", view.getDataString());

		ShadowLog.clear();
		CatWar2.ArgInt1(CatWar2.JNI_GCM_SETTING, 1);
		CatWar2.ArgInt1(CatWar2.JNI_GCM_SETTING, 0);
		// A setting of 1 is logged as true and 0 as false, in call order.
		assertEquals("setPushSettingOnServer (true)", ShadowLog.getLogsForTag("CatWar2").get(0).msg);
		assertEquals("setPushSettingOnServer (false)", ShadowLog.getLogsForTag("CatWar2").get(1).msg);
	}
}
