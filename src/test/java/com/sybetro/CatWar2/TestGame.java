package com.sybetro.CatWar2;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Steps the tests share: the game screen as Android opens it, and what the engine stand-in receives.
 */
public class TestGame {

	/** Opens the game screen with the Play store's billing stand-in bound, and runs its posts. */
	public static ActivityController<CatWar2> start(InAppBillingService billing) {
		// Registered before the activity is built, so a bind made during setup finds it.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "InAppBillingService"), billing);
		ActivityController<CatWar2> game = Robolectric.buildActivity(CatWar2.class).setup();
		idle();
		return game;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper and waits in real time, for work that other threads post. */
	public static void idle(long millis) throws InterruptedException {
		// Steps of 50 ms: 120 runs three steps (150 ms); 0 or less runs none.
		for (long waited = 0; waited < millis; waited += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	/** All the engine stand-in has received in this build, a line a call. */
	public static String engine() throws Exception {
		// ENGINE_LOG must be set; a missing file counts as no calls yet.
		File log = new File(System.getenv("ENGINE_LOG"));
		return log.exists() ? new String(Files.readAllBytes(log.toPath()), "utf-8") : "";
	}
}
