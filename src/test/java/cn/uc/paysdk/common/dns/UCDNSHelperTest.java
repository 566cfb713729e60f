/*
 * Tests UCDNSHelper's HTTP-DNS lookups against a local HttpDnsServer. They cover caching, marking
 * an IP as unused, rewriting host URLs to IP URLs, IP literals, lookup failures and statistics
 * logging.
 */
package cn.uc.paysdk.common.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.uc.paysdk.common.CommonVars;

import java.net.URL;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.HttpDnsServer;

@RunWith(RobolectricTestRunner.class)
public class UCDNSHelperTest {

	private HttpDnsServer server;

	@Before
	public void pointTheProxyAtTheStandIn() throws Exception {
		server = new HttpDnsServer(0);
		// The shared HTTP client takes its proxy from system properties, so this sends the DNS
		// queries to the local server.
		System.setProperty("http.proxyPort", Integer.toString(server.getPort()));
		CommonVars.preparePublicVars(RuntimeEnvironment.getApplication());
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void hostIsResolvedThroughHttpDnsAndCached() throws Exception {
		assertEquals("127.0.0.1", UCDNSHelper.requestUCDNSForIP("localhost"));
		assertTrue(server.getQueries().get(0).startsWith("001`d=localhost_1.1.1.1_600`a="));
		assertEquals("127.0.0.1", UCDNSHelper.getIPFromCacheByHostName("localhost"));

		assertEquals("http://127.0.0.1:8080/pay?id=1", UCDNSHelper.replaceHostURLToIpURL("http://localhost:8080/pay?id=1"));
		assertEquals(new URL("http://127.0.0.1/a"), UCDNSHelper.replaceHostURLToIpURL(new URL("http://localhost/a")));
		// An uncached host gives null rather than the unchanged URL.
		assertNull(UCDNSHelper.replaceHostURLToIpURL("http://uncached.example.com/a"));
		// With an explicit IP, no cache lookup is needed, so any host can be rewritten.
		assertEquals("http://10.0.0.9/a", UCDNSHelper.replaceHostURLToIpURL("http://pay.example.com/a", "10.0.0.9"));
		assertEquals(new URL("http://10.0.0.9/a"), UCDNSHelper.replaceHostURLToIpURL(new URL("http://pay.example.com/a"), "10.0.0.9"));

		// Marking the cached IP as unused removes it from the cache and forces a new query.
		UCDNSHelper.setUnusedIPFromCacheByHostName("localhost", "127.0.0.1");
		assertNull(UCDNSHelper.getIPFromCacheByHostName("localhost"));
		List<String> queries = server.getQueries();
		queries.clear();
		assertEquals("127.0.0.1", UCDNSHelper.requestUCDNSForIP("localhost"));
		assertTrue(queries.get(0).startsWith("001`d=localhost_127.0.0.1_600`"));
	}

	@Test
	public void lookupAnsweredBeforeTheCallerWaitsIsNotLost() throws Exception {
		// the lookups run on the calling thread, so each answers before the caller waits
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable task) {
				// Running the task inline means the lookup finishes, and signals, before
				// requestUCDNSForIP starts waiting.
				task.run();
			}
		});
		Thread lookup = new Thread() {
			@Override
			public void run() {
				UCDNSHelper.requestUCDNSForIP("nowhere.invalid");
			}
		};
		// As a daemon, a lookup thread stuck on a lost signal cannot keep the JVM alive after the
		// test.
		lookup.setDaemon(true);
		lookup.start();
		lookup.join(10000);
		// A thread still alive after 10 s means the answer given before the wait was missed.
		assertFalse(lookup.isAlive());
	}

	@Test
	public void ipLiteralsAndUnresolvableHosts() {
		// An IP literal is returned as it is, without any query to the server.
		assertEquals("10.1.2.3", UCDNSHelper.requestUCDNSForIP("10.1.2.3"));
		assertTrue(server.getQueries().isEmpty());
		assertNull(UCDNSHelper.requestUCDNSForIP("nowhere.invalid"));
		assertTrue(UCDNSHelper.isIP("192.168.1.10"));
		assertFalse(UCDNSHelper.isIP("localhost"));
		// Only three parts, so this is not a dotted IPv4 address.
		assertFalse(UCDNSHelper.isIP("1.2.3"));
	}

	@Test
	public void statisticsNameTheHost() {
		UCDNSLog log = new UCDNSLog();
		UCDNSHelper.addStat(true, "http://pay.example.com/order", log, "resolved");
		assertEquals("host=pay.example.com result=true reason=resolved", log.toString());
		// When the text does not parse as a URL, the whole string is logged as the host.
		UCDNSHelper.addStat(false, "not a url", log, "failed");
		assertEquals("host=not a url result=false reason=failed", log.toString());
	}
}
