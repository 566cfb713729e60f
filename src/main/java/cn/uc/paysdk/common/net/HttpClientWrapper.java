package cn.uc.paysdk.common.net;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;

public class HttpClientWrapper {

	private static HttpClient httpClient = null;

	/**
	 * One shared client; it takes its proxy from the JVM's http.proxyHost and http.proxyPort.
	 */
	public static synchronized HttpClient getHttpClient() {
		// Synchronized, so concurrent first calls still build only one client.
		if (httpClient == null) {
			httpClient = HttpClients.createSystem();
		}
		return httpClient;
	}
}
