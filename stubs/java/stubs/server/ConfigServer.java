package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the remote-config server, on loopback (plain HTTP, a free port). It keeps one
 * configuration section per type, as given to it, and answers
 * GET /remote-config/v4/<store>/<bundleId>?type=a,b,... with a JSON object holding the stored
 * sections of the requested types (404 for any other path). The fetcher is pointed at it through
 * its own settings: serverDomain "127.0.0.1:<port>" and workWithHttps false.
 */
public class ConfigServer {
	private static final String PATH = "/remote-config/v4/";

	private final HttpServer mServer;
	private final Map<String, JSONObject> mSections = new HashMap<>();
	private final List<Map<String, String>> mRequests = new ArrayList<>();

	public ConfigServer() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	/** serverDomain for the fetcher's settings. */
	public String domain() {
		return "127.0.0.1:" + mServer.getAddress().getPort();
	}

	/** Keeps the section the server answers for this configuration type. */
	public synchronized void putSection(String type, JSONObject section) {
		mSections.put(type, section);
	}

	/** The query parameters of each configuration request, oldest first. */
	public synchronized List<Map<String, String>> requests() {
		return new ArrayList<>(mRequests);
	}

	public void stop() {
		mServer.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String[] parts = path.startsWith(PATH) ? path.substring(PATH.length()).split("/") : new String[0];
		byte[] body;
		int status;
		if (!"GET".equals(exchange.getRequestMethod()) || parts.length != 2) {
			status = 404;
			body = new byte[0];
		} else {
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			query.put("store", parts[0]);
			query.put("bundleId", parts[1]);
			JSONObject answer = new JSONObject();
			synchronized (this) {
				mRequests.add(query);
				String types = query.get("type");
				try {
					for (String type : types == null ? new ArrayList<String>() : Arrays.asList(types.split(","))) {
						if (mSections.containsKey(type)) {
							answer.put(type, mSections.get(type));
						}
					}
				} catch (JSONException e) {
					throw new IOException(e);
				}
			}
			status = 200;
			body = answer.toString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new HashMap<>();
		if (rawQuery == null) {
			return query;
		}
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return query;
	}
}
