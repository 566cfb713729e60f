/*
 * Stand-in for the ad server. It listens on 127.0.0.1 and is reached as the JVM's HTTP proxy
 * (http.proxyHost=127.0.0.1, http.proxyPort=its port); it knows no address and tells requests apart by
 * what they carry: a request whose path is that of a picture_url in its ad list gets that picture's
 * bytes (read from the list's folder, under the url's last part); one that carries an ad_id is a report,
 * counted per path and ad_id; any other gets the ad list it was given at start.
 *
 * java -cp target/classes standin.AdServer ad-list.json [port]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdServer implements HttpHandler {

	private static final Pattern PICTURE_URL = Pattern.compile("\"picture_url\"\\s*:\\s*\"([^\"]*)\"");

	private final HttpServer server;
	private final byte[] adList;
	private final Map<String, File> pictures = new HashMap<String, File>();
	private final Map<String, Integer> reports = new HashMap<String, Integer>();
	private final List<String> reportPaths = new ArrayList<String>();

	public AdServer(File adListFile, int port) throws IOException {
		adList = HttpDnsServer.readAll(new FileInputStream(adListFile));
		Matcher matcher = PICTURE_URL.matcher(new String(adList, "utf-8"));
		while (matcher.find()) {
			String url = matcher.group(1).replace("\\/", "/");
			String[] nameparts = url.split("/");
			pictures.put(URI.create(url).getPath(), new File(adListFile.getParentFile(), nameparts[nameparts.length - 1]));
		}
		server = HttpDnsServer.listen(port, this);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** How many reports each path received for this ad_id. */
	public synchronized Map<String, Integer> getReports(String adId) {
		Map<String, Integer> counts = new HashMap<String, Integer>();
		for (Map.Entry<String, Integer> report : reports.entrySet()) {
			if (report.getKey().endsWith("\n" + adId)) {
				counts.put(report.getKey().substring(0, report.getKey().indexOf('\n')), report.getValue());
			}
		}
		return counts;
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String adId = parameter(exchange.getRequestURI().getRawQuery(), "ad_id");
		File picture = pictures.get(path);
		byte[] body;
		if (picture != null) {
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			body = HttpDnsServer.readAll(new FileInputStream(picture));
		} else if (adId != null) {
			System.out.println("report for ad_id " + adId + " on path #" + count(path, adId));
			body = "{\"state\":\"success\"}".getBytes("utf-8");
		} else {
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			body = adList;
		}
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private synchronized int count(String path, String adId) {
		Integer count = reports.get(path + "\n" + adId);
		reports.put(path + "\n" + adId, count != null ? count + 1 : 1);
		if (!reportPaths.contains(path)) {
			reportPaths.add(path);
		}
		return reportPaths.indexOf(path) + 1;
	}

	private static String parameter(String query, String name) {
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith(name + "=")) {
					return pair.substring(name.length() + 1);
				}
			}
		}
		return null;
	}

	public static void main(String[] args) throws IOException {
		AdServer server = new AdServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8090);
		System.out.println("ad stand-in on 127.0.0.1:" + server.getPort() + " with " + server.pictures.size() + " pictures");
	}
}
