package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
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
 * Stand-in for the remote-config server, served by PsdkEndpoints on the fetcher's own host
 * (https://gateway.ttpsdk.info, which the hosts file maps to 127.0.0.1). It keeps one
 * configuration section per type, as given to it, and answers
 * GET /remote-config/v4/<store>/<bundleId>?type=a,b,... with a JSON object holding the stored
 * sections of the requested types (404 for any other path), printing each answer to stderr.
 */
public class ConfigServer implements HttpHandler {
	private static final String PATH = "/remote-config/v4/";

	private final Map<String, JSONObject> mSections = new HashMap<>();
	private final List<Map<String, String>> mRequests = new ArrayList<>();

	/** Keeps the section the server answers for this configuration type. */
	public synchronized void putSection(String type, JSONObject section) {
		mSections.put(type, section);
	}

	/** The query parameters of each configuration request, oldest first. */
	public synchronized List<Map<String, String>> requests() {
		return new ArrayList<>(mRequests);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String[] parts = path.startsWith(PATH) ? path.substring(PATH.length()).split("/") : new String[0];
		if (!"GET".equals(exchange.getRequestMethod()) || parts.length != 2) {
			PsdkEndpoints.answer(exchange, 404, "");
			return;
		}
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
		System.err.println("[config] " + path + " type=" + query.get("type") + " -> " + answer);
		PsdkEndpoints.answer(exchange, 200, answer.toString());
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
