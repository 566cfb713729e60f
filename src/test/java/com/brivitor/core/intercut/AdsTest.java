/*
 * Drives the intercut ad pipeline against a local AdServer that serves ad lists from test
 * resources. It covers loading and preloading pictures, failed fetches, click, action and display
 * reports, the uninstalled-ad search and asset bitmaps.
 */
package com.brivitor.core.intercut;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.android.vending.billing.InAppBillingService;
import com.brivitor.core.ads.MainThread;
import com.brivitor.core.ads2.AdUtils;
import com.brivitor.core.ads2.PopupAd;
import com.brivitor.core.ads2.PrefsHelper;
import com.sybetro.CatWar2.CatWar2;
import com.sybetro.CatWar2.TestGame;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/**
	 * Ad lists and their pictures, which the server serves and which the downloads are compared
	 * against.
	 */
	private static final File ADS = new File("src/test/resources/ads");

	private final Application app = RuntimeEnvironment.getApplication();
	private AdServer server;

	private void serve(String adList) throws Exception {
		server = new AdServer(new File(ADS, adList), 0);
		// HTTP requests follow the proxy system properties, so this routes them to the AdServer.
		System.setProperty("http.proxyPort", Integer.toString(server.getPort()));
	}

	@After
	public void stop() {
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * This mirrors AdUtils.downloadFile's choice between external storage and the app's files
	 * folder.
	 */
	private File downloaded(String name) {
		return new File(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				? Environment.getExternalStorageDirectory() : app.getFilesDir(), "qumi/" + name);
	}

	/**
	 * Polls up to 100 times with 50 ms of idling, so it gives up after about 5 s.
	 */
	private static void await(File file) throws Exception {
		for (int i = 0; i < 100 && !file.exists(); i++) {
			TestGame.idle(50);
		}
	}

	@Test
	public void gameLoadsAdsFromTheServer() throws Exception {
		serve("ads.json");
		ActivityController<CatWar2> screen = TestGame.start(new InAppBillingService());
		// an empty picture left from an earlier download is fetched again
		downloaded("").mkdirs();
		// A zero-length ad1.png that already exists must not count as downloaded.
		Files.write(downloaded("ad1.png").toPath(), new byte[0]);
		String engine = TestGame.engine();
		// The interval is preset before the engine call that leads to the ad load.
		MainThread.interval = 8;
		CatWar2.Arg0(18);
		// Only the engine calls made after the snapshot taken above are compared.
		assertEquals("nativeArgInt1(13, 0)\n", TestGame.engine().substring(engine.length()));
		for (int i = 0; i < 100 && !AdStore.getInstance().isReady(); i++) {
			TestGame.idle(50);
		}
		assertTrue(AdStore.getInstance().isReady());
		assertEquals(6, AdStore.getInstance().getAds().size());
		for (int i = 0; i < 6; i++) {
			// Only the third ad's package is expected to be installed on the test device.
			assertEquals(i == 2 ? AdState.INSTALLED : AdState.NOT_INSTALLED, ReflectionHelpers.getField(AdStore.getInstance().getAds().get(i), "state"));
		}
		// This gives the picture downloads time to finish.
		TestGame.idle(2500);
		for (String first : new String[] { "ad1.png", "ad2.png", "ad4.png" }) {
			assertArrayEquals(first, Files.readAllBytes(new File(ADS, first).toPath()), Files.readAllBytes(downloaded(first).toPath()));
		}
		assertTrue(downloaded("ad5.png").length() > 0 && downloaded("ad6.png").length() > 0);
		// The picture of the installed ad is not preloaded.
		assertFalse(downloaded("ad3.png").exists());

		CatWar2.Arg0(13);
		// Engine code 13 turns on tap-point collection, and a pause and resume turns it off again.
		assertTrue((Boolean) ReflectionHelpers.getField(screen.get(), "bGetTapPoints"));
		screen.pause().resume();
		assertFalse((Boolean) ReflectionHelpers.getField(screen.get(), "bGetTapPoints"));
	}

	@Test
	public void failedFetchStoresNothingAndKeepsTrying() throws Exception {
		PopupAd.context = app;
		new AdHelper(app);
		AdStore.getInstance().clear();
		// Binding and closing a socket yields a port that refuses connections, so the first fetch
		// fails at the network level.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", Integer.toString(closed.getLocalPort()));
		FetchLoop loop = new FetchLoop(new AdFetcher());
		new AdFetchTask(loop.fetcher, new FetchCallback(loop)).run();
		// The loop keeps running after a failure so that it can try again later.
		assertTrue(loop.running);

		// Here the server answers, but with a failed ad list.
		serve("failed.json");
		new AdFetchTask(loop.fetcher, new FetchCallback(loop)).run();
		assertTrue(loop.running);
		assertFalse(AdStore.getInstance().isReady());
		assertTrue(AdStore.getInstance().getAds().isEmpty());
		// No ad list is saved to preferences when a fetch fails.
		assertNull(new PrefsHelper(app, "qupoptuarray").getString("previousarr"));
	}

	@Test
	public void reportersReachTheirOwnPathsAndADisplayRotatesThePreloads() throws Exception {
		serve("ads.json");
		PopupAd.context = app;
		new AdHelper(app);
		// Parsing the served list directly fills the store without starting the fetch loop.
		AdResponseParser.parseAdResponse(new String(Files.readAllBytes(new File(ADS, "ads.json").toPath()), "utf-8"));
		downloaded("").mkdirs();
		new ClickReporter("4", "t4").run();
		new ActionReporter("4", "t4").run();
		new DisplayReporter("4", "t4").run();
		Map<String, Integer> reports = server.getReports("4");
		// Three distinct paths each reached once show that each reporter uses its own path.
		assertEquals(3, reports.size());
		for (Integer count : reports.values()) {
			assertEquals(Integer.valueOf(1), count);
		}
		// Reporting a display of ad 4 is expected to start the preload of ad2.png.
		await(downloaded("ad2.png"));
		assertTrue(downloaded("ad2.png").exists());
	}

	@Test
	public void uninstalledIndexWrapsRoundTheList() throws Exception {
		JSONArray ads = new JSONArray("[{\"package_name\":\"com.example.a\"},{\"package_name\":\"com.sybetro.CatWar2.uc\"},{\"package_name\":\"com.example.c\"}]");
		// From index 1 the installed app is skipped, and index 2 is the first uninstalled ad.
		assertEquals(2, AdUtils.findUninstalledIndex(app, ads, 1));
		// Start 3 wraps to (3 + 0) % 3 = 0, which is uninstalled.
		assertEquals(0, AdUtils.findUninstalledIndex(app, ads, 3));
		JSONArray installed = new JSONArray("[{\"package_name\":\"com.sybetro.CatWar2.uc\"}]");
		// When every ad is installed, start is returned unreduced, even past the list's end.
		assertEquals(4, AdUtils.findUninstalledIndex(app, installed, 4));
	}

	@Test
	public void assetPicturesLoadAsBitmaps() {
		// The placeholder asset is 8 pixels wide; a missing asset gives null instead of an
		// exception.
		assertEquals(8, AdRotator.loadAssetBitmap(app, "placeholder.png").getWidth());
		assertNull(AdRotator.loadAssetBitmap(app, "missing.png"));
	}
}
