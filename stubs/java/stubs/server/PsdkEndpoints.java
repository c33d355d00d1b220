package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the PSDK's fixed HTTPS endpoints, on 127.0.0.1:443 (their hosts are mapped to
 * 127.0.0.1 by the hosts file given to the test JVM, -Djdk.net.hosts.file=stubs/hosts):
 * - the log endpoint (POST /log/): keeps the posted log lines and answers 200 for a well-formed
 *   payload (a "log" array and a "guid"), 400 otherwise, or the status a test asked it to give;
 * - the purchase-validation endpoint (POST /check): decodes the receipt, answers
 *   {"verified", "nonce_alt" = SHA-256 hex of "tt-" + nonce, "error"}; a purchase token is verified
 *   only when a test has registered it as paid;
 * - the configuration fetcher's own request on gateway.ttpsdk.info (GET /remote-config/v4/...),
 *   answered by its ConfigServer from the configuration handed to it.
 * Its TLS key is the keystore made by the build (-Dstubs.tls.keystore), which the test JVM also
 * trusts.
 */
public class PsdkEndpoints {
	private static final char[] PASSWORD = "stubpass".toCharArray();

	private final HttpsServer mServer;
	private final List<JSONObject> mLogLines = new ArrayList<>();
	private final List<String> mValidationHosts = new ArrayList<>();
	private final Set<String> mPaidTokens = new HashSet<>();
	private final ConfigServer mConfig = new ConfigServer();
	private int mLogStatus;

	public PsdkEndpoints() throws IOException, GeneralSecurityException, InterruptedException {
		HttpsServer server = null;
		// Another run may hold the port for a moment: try for a few seconds.
		for (int attempt = 0; server == null; attempt++) {
			try {
				server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
			} catch (BindException e) {
				if (attempt == 50) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
		mServer = server;
		mServer.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		mServer.createContext("/log/", this::handleLog);
		mServer.createContext("/check", this::handleCheck);
		mServer.createContext("/remote-config/v4/", mConfig);
		mServer.start();
	}

	public void stop() {
		mServer.stop(0);
	}

	/** The remote configuration it serves, and the requests it had. */
	public ConfigServer config() {
		return mConfig;
	}

	/** The log lines received so far, each as posted ({"message","time","priority","component"}). */
	public synchronized List<JSONObject> logLines() {
		return new ArrayList<>(mLogLines);
	}

	/** The status the log endpoint gives from now on (0: its own answer). */
	public synchronized void answerLogWith(int status) {
		mLogStatus = status;
	}

	/** A purchase the store knows as paid: its token is verified from now on. */
	public synchronized void registerPaidToken(String purchaseToken) {
		mPaidTokens.add(purchaseToken);
	}

	/** The host each validation request was sent to. */
	public synchronized List<String> validationHosts() {
		return new ArrayList<>(mValidationHosts);
	}

	private void handleLog(HttpExchange exchange) throws IOException {
		int status = 400;
		try {
			JSONObject body = new JSONObject(read(exchange));
			JSONArray lines = body.getJSONArray("log");
			body.getString("guid");
			synchronized (this) {
				for (int i = 0; i < lines.length(); i++) {
					mLogLines.add(lines.getJSONObject(i));
				}
				status = mLogStatus != 0 ? mLogStatus : 200;
			}
		} catch (JSONException e) {
			// malformed payload: 400
		}
		answer(exchange, status, "");
	}

	private void handleCheck(HttpExchange exchange) throws IOException {
		try {
			JSONObject body = new JSONObject(read(exchange));
			String receipt = new String(Base64.getDecoder().decode(body.getString("receipt")), StandardCharsets.UTF_8);
			JSONObject purchase = new JSONObject(new JSONObject(receipt).getString("json"));
			String token = purchase.getString("purchaseToken");
			boolean verified;
			synchronized (this) {
				mValidationHosts.add(exchange.getRequestHeaders().getFirst("Host"));
				verified = mPaidTokens.contains(token)
						&& body.getString("appBundleId").equals(purchase.getString("packageName"))
						&& body.getString("iapBundleId").equals(purchase.getString("productId"));
			}
			JSONObject answer = new JSONObject();
			answer.put("verified", verified);
			answer.put("nonce_alt", sha256Hex("tt-" + body.getString("nonce")));
			answer.put("error", verified ? "" : "purchase not found");
			answer(exchange, 200, answer.toString());
		} catch (JSONException | IllegalArgumentException e) {
			answer(exchange, 400, "");
		}
	}

	private static String sha256Hex(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String read(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = exchange.getRequestBody()) {
			in.transferTo(out);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	static void answer(HttpExchange exchange, int status, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static SSLContext sslContext() throws IOException, GeneralSecurityException {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("stubs.tls.keystore"))) {
			keyStore.load(in, PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, PASSWORD);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}
}
