/*
 * Stand-in for the HTTP-DNS servers that UCDNSHelper posts to. It listens on 127.0.0.1 and is reached as
 * the JVM's HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=its port), so the fixed addresses in the
 * code are never dialled. It reads the query RequestUCDNSAsyncTask posts (001`d=HOST_UNUSEDIP_TTL`...),
 * resolves HOST for real on this machine, skipping the unused IP where it has another, and answers
 * 200`HOST_IP, or 200`HOST_empty when it can't resolve it.
 *
 * java -cp target/classes standin.HttpDnsServer [port]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

public class HttpDnsServer implements HttpHandler {

	private final HttpServer server;
	private final List<String> queries = Collections.synchronizedList(new ArrayList<String>());

	public HttpDnsServer(int port) throws IOException {
		server = listen(port, this);
	}

	/** Serves every request with handler, on 127.0.0.1 at port (0: any free port). */
	static HttpServer listen(int port, HttpHandler handler) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", handler);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The queries received so far, in order. */
	public List<String> getQueries() {
		return queries;
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String query = new String(readAll(exchange.getRequestBody()), "utf-8");
		queries.add(query);
		String answer = answer(query);
		System.out.println(query + " -> " + answer);
		byte[] body = (answer != null ? answer : "bad query").getBytes("utf-8");
		exchange.sendResponseHeaders(answer != null ? 200 : 400, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String answer(String query) {
		for (String field : query.split("`")) {
			if (field.startsWith("d=")) {
				int ttl = field.lastIndexOf('_');
				int unused = field.lastIndexOf('_', ttl - 1);
				if (unused < 2) {
					return null;
				}
				String host = field.substring(2, unused);
				return "200`" + host + "_" + resolve(host, field.substring(unused + 1, ttl));
			}
		}
		return null;
	}

	private static String resolve(String host, String unusedIP) {
		String ip = "empty";
		try {
			for (InetAddress address : InetAddress.getAllByName(host)) {
				if (address instanceof Inet4Address) {
					ip = address.getHostAddress();
					if (!ip.equals(unusedIP)) {
						break;
					}
				}
			}
		} catch (UnknownHostException e) {
			// answered as empty
		}
		return ip;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			all.write(buffer, 0, len);
		}
		in.close();
		return all.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		HttpDnsServer server = new HttpDnsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8053);
		System.out.println("HTTP-DNS stand-in on 127.0.0.1:" + server.getPort());
	}
}
