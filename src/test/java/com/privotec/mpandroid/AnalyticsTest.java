/*
 * Robolectric tests that write a cached configuration, start MainActivity through
 * NativeLog.launchToReady and then check what each analytics, attribution and crash SDK wrote to
 * its JSON-line log under the app's files directory, or what the SDK kept in its cache directory.
 * Each test builds its configuration with section and analytics before launch, because the start
 * reads the cached copy. The activity controller and the configuration object are per-instance
 * state that close, tearDown and later launches in the same test reuse. The log readers poll with
 * NativeLog.await because the SDK calls land asynchronously.
 */
package com.privotec.mpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.deltadna.android.sdk.DDNA;
import com.privotec.mobile.acs.services.AnalyticsService;
import com.privotec.mobile.acs.services.CrashAnalyticsToolServiceBridge;
import com.privotec.mobile.acs.services.di.DI;
import com.privotec.publishingsdk.core.ServiceManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Analytics, crash breadcrumbs and attribution, as the app's start builds them. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	/** A made-up TT key: one prefix character, then region;stream;access key;secret;token;expiration. */
	static final String TT_KEY = "x" + Base64.getEncoder().encodeToString(
			"us-west-1;ttstream;AKTEST;SKTEST;TOKENTEST;0".getBytes(StandardCharsets.UTF_8));

	private ActivityController<MainActivity> app;
	/**
	 * Accumulates every section a test adds; each section call re-caches the whole object, so
	 * later sections keep the earlier ones.
	 */
	private final JSONObject configuration = new JSONObject();

	@After
	public void tearDown() {
		// close is idempotent because it nulls app, so tests that already closed or relaunched are
		// handled here too.
		close();
		try {
			// Stops the DeltaDNA singleton so a started SDK does not carry over into the next
			// test.
			DDNA.instance().stopSdk();
		} catch (IllegalStateException e) {
			// never initialised
		}
		// Clears the engagement delegate that the DeltaDNA test installs.
		ServiceManager.setAnalyticsDelegate(null);
	}

	private void close() {
		if (app != null) {
			// Runs the lifecycle down in order; tests that stop the activity mid-way restart it
			// first so this chain still applies.
			app.pause().stop().destroy();
			app = null;
		}
	}

	/** Keeps a section for the configuration a previous run saved, which this start falls back to. */
	private void section(String type, JSONObject value) throws Exception {
		NativeLog.cacheConfiguration(configuration.put(type, value));
	}

	private void analytics(String agent, JSONObject value) throws Exception {
		// Merges agents into one analytics section, e.g. flurry then deltaDna gives
		// {"flurry":{...},"deltaDna":{...}}; a repeated agent replaces its whole earlier entry, so
		// fields such as activateUsers are not inherited.
		JSONObject analytics = configuration.optJSONObject("analytics");
		section("analytics", (analytics != null ? analytics : new JSONObject()).put(agent, value));
	}

	private ServiceManager launch() throws Exception {
		// Kept in app so close and tearDown can shut this run down before a relaunch.
		app = NativeLog.launchToReady();
		return ServiceManager.instance();
	}

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	private static AnalyticsService analyticsService() {
		return DI.getRootInjector().getInstance(AnalyticsService.class);
	}

	static File log(String sdk) {
		return new File(context().getFilesDir(), sdk + "/events.log");
	}

	private static File cache(String path) {
		return new File(NativeLog.cacheDir(), path);
	}

	static String text(File file) throws Exception {
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (NoSuchFileException e) {
			return ""; // missing, or being replaced just now
		}
	}

	/** What the analytics storage holds on disk for one agent. */
	private static String stored(String agent) throws Exception {
		StringBuilder all = new StringBuilder();
		// listFiles returns null when the directory does not exist yet, which the loop treats as
		// no files, so the result is then "".
		File[] files = cache("ttpsdk/analytics").listFiles((dir, name) -> name.startsWith(agent + "_"));
		for (File file : files == null ? new File[0] : files) {
			all.append(text(file));
		}
		return all.toString();
	}

	/** The JSON lines of a stand-in's log. */
	private static List<JSONObject> lines(File file) throws Exception {
		List<JSONObject> lines = new ArrayList<>();
		// Blank lines, including the one after a trailing newline, are skipped; any other line
		// must parse as a JSON object or this throws.
		for (String line : text(file).split("\n")) {
			if (!line.isEmpty()) {
				lines.add(new JSONObject(line));
			}
		}
		return lines;
	}

	static List<JSONObject> calls(File file, String call, String event) throws Exception {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject line : lines(file)) {
			// A null event matches every line with this call; optString gives "" for a missing
			// field, so lines without call or event never match a named one.
			if (line.optString("call").equals(call) && (event == null || event.equals(line.optString("event")))) {
				found.add(line);
			}
		}
		return found;
	}

	static JSONObject awaitCall(File file, String call, String event) throws Exception {
		// Waits up to 10 seconds, then re-reads the log and returns the last match, i.e. the most
		// recent call.
		assertTrue(call + " " + event + " in " + file, NativeLog.await(() -> !calls(file, call, event).isEmpty(), 10000));
		List<JSONObject> found = calls(file, call, event);
		return found.get(found.size() - 1);
	}

	/** For the tests of other jobs: a cached configuration (as a previous run saved it) naming these analytics agents. */
	static void cacheAnalytics(JSONObject agents) throws Exception {
		// Replaces the whole cached configuration with only the analytics section, unlike section,
		// which keeps what the test added before.
		NativeLog.cacheConfiguration(new JSONObject().put("analytics", agents));
	}

	static JSONObject flurryKey() throws Exception {
		return new JSONObject().put("flurry", new JSONObject().put("key", "FLURRYKEY"));
	}

	/** The params of the n-th (from 1) event of this name that reached the Flurry stand-in. */
	static JSONObject flurryEvent(String event, int n) throws Exception {
		// n counts from 1, so n=2 waits until two matching events exist and returns the params of
		// the second (index 1).
		assertTrue(event + " #" + n, NativeLog.await(() -> calls(log("flurry"), "logEvent", event).size() >= n, 10000));
		return calls(log("flurry"), "logEvent", event).get(n - 1).getJSONObject("params");
	}

	/**
	 * Flurry gets device info on start, then each logging form of AnalyticsService.
	 */
	@Test
	public void deviceInfoAndTheGamesEventsReachFlurry() throws Exception {
		analytics("flurry", new JSONObject().put("key", "FLURRYKEY"));
		launch();
		JSONObject deviceInfo = awaitCall(log("flurry"), "logEvent", AnalyticsService.ANALYTICS_EVENT_DEVICE_INFO);
		assertTrue(deviceInfo.getJSONObject("params").has(AnalyticsService.ANALYTICS_PARAM_DEVICE_MODEL));

		AnalyticsService service = analyticsService();
		service.logEventWithParam("single", "k", "v", false);
		// The key a appears twice; the expected "3" shows the later value wins.
		service.logEventWithParamsDict("lists", Arrays.asList("a", "b", "a"), Arrays.asList("1", "2", "3"), false);
		// Twelve comma-separated pairs arrive as ten params, with k11 (and k12) missing.
		service.logEventWithParams("commas", "k1,k2,k3,k4,k5,k6,k7,k8,k9,k10,k11,k12", "1,2,3,4,5,6,7,8,9,10,11,12", false);
		// "1," has an empty second value; the test expects b to arrive as "", not to be dropped.
		service.logEventWithParams("emptyLast", "a,b", "1,", false);
		// true marks a timed event; endTimedEvent below must find it still open.
		service.logEventWithParams("timed", Collections.singletonMap("t", "1"), true);
		service.endTimedEvent("timed");

		assertEquals("v", awaitCall(log("flurry"), "logEvent", "single").getJSONObject("params").getString("k"));
		assertEquals("3", awaitCall(log("flurry"), "logEvent", "lists").getJSONObject("params").getString("a"));
		JSONObject commas = awaitCall(log("flurry"), "logEvent", "commas").getJSONObject("params");
		assertEquals("trimmed to 10 for Flurry", 10, commas.length());
		assertFalse(commas.has("k11"));
		assertEquals("an empty last value is kept", "", awaitCall(log("flurry"), "logEvent", "emptyLast").getJSONObject("params").getString("b"));
		assertTrue(awaitCall(log("flurry"), "logEvent", "timed").getBoolean("timed"));
		assertTrue(awaitCall(log("flurry"), "endTimedEvent", "timed").getBoolean("wasOpen"));
	}

	/**
	 * Events logged while no agent is configured are stored per agent, replayed once the agent is
	 * configured, and discarded for a disabled agent.
	 */
	@Test
	public void eventsAreKeptPerAgentUntilConfiguredAndDroppedForADisabledAgent() throws Exception {
		launch();
		// The assertions below expect the 5L event to be stored for both Flurry and DeltaDNA and
		// the 4L event only for DeltaDNA.
		analyticsService().logEventWithParams("toFlurryAndDdna", Collections.singletonMap("k", "v"), false, 5L);
		analyticsService().logEventWithParams("toDdnaOnly", Collections.singletonMap("k", "v"), false, 4L);
		// Storage is checked after the activity is gone, so what is found on disk was written
		// during that run.
		close();
		assertTrue(NativeLog.await(() -> stored("FlurryTTAgent").contains("toFlurryAndDdna"), 5000));
		assertFalse(stored("FlurryTTAgent").contains("toDdnaOnly"));
		assertTrue(NativeLog.await(() -> stored("DeltaDNAAgent").contains("toDdnaOnly"), 5000));

		// Second start: Flurry configured, and a deltaDna entry the test treats as a disabled
		// agent.
		analytics("flurry", new JSONObject().put("key", "FLURRYKEY"));
		analytics("deltaDna", new JSONObject().put("key", ""));
		launch();
		assertEquals("v", awaitCall(log("flurry"), "logEvent", "toFlurryAndDdna").getJSONObject("params").getString("k"));
		assertTrue("a disabled agent's events are dropped", NativeLog.await(() -> stored("DeltaDNAAgent").isEmpty(), 5000));
		assertTrue(calls(log("flurry"), "logEvent", "toDdnaOnly").isEmpty());
		// DeltaDNA never started, so its log file was never created.
		assertFalse(log("deltadna").exists());
	}

	/**
	 * TT records go to the stream named in TT_KEY, in batches capped at 128 per call, with records
	 * over the shard limit saved for a later send.
	 */
	@Test
	public void ttRecordsGoToTheKeysStreamInBatchesAndFailedOnesAreKept() throws Exception {
		analytics("ttAnalytics", new JSONObject().put("key", TT_KEY).put("interval", 3600));
		launch();
		// ttstream.log follows the stream field of TT_KEY.
		File stream = new File(context().getFilesDir(), "kinesis/ttstream.log");
		assertTrue("the first submit", NativeLog.await(() -> text(stream).contains("sessionStart"), 10000));

		// Each of the two records carries 600 KiB, so together they exceed the 1 MiB a second the
		// assertion at 231 refers to; only the first is expected to be sent.
		char[] big = new char[600 * 1024];
		Arrays.fill(big, 'x');
		analyticsService().logEventWithParams("big1", Collections.singletonMap("v", new String(big)), false, 2L);
		analyticsService().logEventWithParams("big2", Collections.singletonMap("v", new String(big)), false, 2L);
		// 130 small records cannot fit in one 128-record call, so at least two calls are needed
		// and the largest batch is expected to be exactly 128.
		for (int i = 0; i < 130; i++) {
			analyticsService().logEventWithParams("small" + i, Collections.singletonMap("i", String.valueOf(i)), false, 2L);
		}
		File dir = cache("ttpsdk/TTKinesisRecorder");
		// Waits until the recorder has saved all records to disk, so the stop below sends the full
		// set.
		assertTrue(NativeLog.await(() -> text(new File(dir, "ttkinesislog-save.txt")).contains("small129"), 10000));
		app.pause().stop();

		assertTrue("sent on stop", NativeLog.await(() -> text(stream).contains("small129"), 10000));
		assertTrue("the send file is removed", NativeLog.await(() -> !new File(dir, "ttkinesislog-send.txt").exists(), 5000));
		int most = 0;
		for (JSONObject record : lines(stream)) {
			assertEquals("AKTEST", record.getString("accessKey"));
			assertEquals("us-west-1", record.getString("region"));
			most = Math.max(most, record.getInt("batchSize"));
		}
		assertEquals("at most 128 per call", 128, most);
		String sent = text(stream);
		assertTrue(sent.contains("big1"));
		assertFalse("over the shard's 1 MiB a second", sent.contains("big2"));
		assertTrue("the failed record is saved again", text(new File(dir, "ttkinesislog-save.txt")).contains("big2"));
		// Restarts the activity so tearDown can pause, stop and destroy it.
		app.start().resume();
	}

	/**
	 * DeltaDNA with a won activation lottery, ltvOnly filtering, session events on stop and start,
	 * engagement answers, and the lockout after a key change.
	 */
	@Test
	public void deltaDnaLotteryFilteringSessionsEngagementAndKeyLockout() throws Exception {
		// activateUsers 100 is expected to win the lottery here, while 0 in the next test loses
		// it.
		analytics("deltaDna", new JSONObject().put("key", "DDKEY1").put("activateUsers", 100).put("ltvOnly", true)
				.put("engageUrl", "http://engage.example"));
		final Map<String, JSONObject> answers = new HashMap<>();
		ServiceManager.setAnalyticsDelegate((decisionPoint, json) -> answers.put(decisionPoint, json));
		ServiceManager sm = launch();
		awaitCall(log("deltadna"), "startSdk", null);
		// A win is remembered by storing the key it was won with.
		assertEquals("the lottery was won with this key", "DDKEY1",
				context().getSharedPreferences("psdkDeltaDna", Context.MODE_PRIVATE).getString("activateUsers", null));

		analyticsService().logEventWithParams("levelUp", Collections.singletonMap("level", "2"), false, 4L);
		analyticsService().logEventWithParams("adShow", Collections.singletonMap("adType", "banner"), false, 4L);
		JSONObject adShow = awaitCall(log("deltadna"), "recordEvent", "adShow").getJSONObject("params");
		// The test expects idfa to be "NA" in this test environment.
		assertEquals("NA", adShow.getString("idfa"));
		assertTrue(adShow.has("timeInSession"));
		// With ltvOnly, levelUp is filtered out while adShow passes.
		assertTrue("ltvOnly keeps only its events", calls(log("deltadna"), "recordEvent", "levelUp").isEmpty());

		// answers is read right after with no wait, so the delegate is expected to have been
		// called before requestEngagement returns.
		assertTrue(sm.getAnalytics().requestEngagement("startup", new JSONObject().put("offer", "gems")));
		assertEquals("gems", answers.get("startup").getJSONObject("parameters").getString("offer"));

		app.pause().stop();
		awaitCall(log("deltadna"), "recordEvent", "gameEnded");
		app.start().resume();
		assertEquals("en", awaitCall(log("deltadna"), "recordEvent", "gameStarted").getJSONObject("params")
				.getString("userLocale").substring(0, 2));
		close();

		// A new key replaces DDKEY1 and drops activateUsers and ltvOnly.
		analytics("deltaDna", new JSONObject().put("key", "DDKEY2"));
		launch();
		awaitCall(log("deltadna"), "stopSdk", null);
		// The lock lives in the preferences named after the package, not in psdkDeltaDna.
		assertTrue("a changed key locks the device out", context().getSharedPreferences(context().getPackageName(),
				Context.MODE_PRIVATE).getBoolean("ddnaLock", false));
	}

	@Test
	public void aLostLotteryKeepsDeltaDnaOff() throws Exception {
		analytics("deltaDna", new JSONObject().put("key", "DDKEY1").put("activateUsers", 0));
		launch();
		analyticsService().logEventWithParams("adShow", Collections.singletonMap("adType", "banner"), false, 4L);
		// await returns as soon as the id is null, so this checks the id is unset within a second
		// of the event.
		assertTrue(NativeLog.await(() -> ServiceManager.instance().getAnalyticsExt().getCustomerUserId() == null, 1000));
		assertNull(context().getSharedPreferences("psdkDeltaDna", Context.MODE_PRIVATE).getString("activateUsers", null));
		assertFalse(log("deltadna").exists());
	}

	@Test
	public void flurrySessionStartsOnTheKeyAndEndsOnStop() throws Exception {
		analytics("flurry", new JSONObject().put("key", "FLURRYKEY"));
		ServiceManager sm = launch();
		assertEquals("FLURRYKEY", awaitCall(log("flurry"), "init", null).getString("apiKey"));
		assertTrue(awaitCall(log("flurry"), "onStartSession", null).getBoolean("keyMatchesInit"));
		assertTrue(sm.getAnalyticsExt().isFlurrySessionActive());
		assertEquals("FLURRYKEY", sm.getAnalyticsExt().getFlurryAPIKey());
		// Counts ends so far so the check below is relative to earlier session ends.
		int ends = calls(log("flurry"), "onEndSession", null).size();
		app.pause().stop();
		// Read right after stop with no wait, so the session end is expected to be logged
		// synchronously during stop.
		assertEquals(ends + 1, calls(log("flurry"), "onEndSession", null).size());
		app.start().resume();
	}

	@Test
	public void purchasesAreReportedAndTrackedByAppsFlyer() throws Exception {
		analytics("flurry", new JSONObject().put("key", "FLURRYKEY"));
		section("appsFlyer", new JSONObject().put("appsFlyerKey", "AFKEY"));
		ServiceManager sm = launch();
		awaitCall(log("appsflyer"), "startTracking", null);

		sm.getAnalyticsExt().reportValidPurchase("4.99", "USD", "gems");
		sm.getAnalyticsExt().reportPurchaseStatus("4.99", "USD", "gems", "valid");
		sm.getAnalytics().reportPurchase("0", "USD", "free");

		JSONObject valid = awaitCall(log("flurry"), "logEvent", "reportValidPurchase").getJSONObject("params");
		assertEquals("gems", valid.getString("Product ID"));
		assertEquals("USD", valid.getString("Currency code"));
		assertEquals("valid", awaitCall(log("flurry"), "logEvent", "receiptStatus").getJSONObject("params").getString("Status"));
		awaitCall(log("flurry"), "logEvent", "reportPurchase");
		JSONObject tracked = awaitCall(log("appsflyer"), "trackEvent", "af_purchase").getJSONObject("values");
		assertEquals("4.99", tracked.getString("af_revenue"));
		assertEquals("USD", tracked.getString("af_currency"));
		// The three reports reach AppsFlyer as one trackEvent in total; the zero-priced
		// reportPurchase is not tracked.
		assertEquals("a zero price is not tracked", 1, calls(log("appsflyer"), "trackEvent", null).size());
	}

	@Test
	public void appsFlyerTracksWithTheKeyAndConversionDataBecomesAttribution() throws Exception {
		section("appsFlyer", new JSONObject().put("appsFlyerKey", "AFKEY").put("gcmProjectNumber", "123"));
		// activateAllUsers lets DeltaDNA start, so the attribution event has somewhere to go.
		analytics("deltaDna", new JSONObject().put("key", "DDKEY1").put("activateAllUsers", true));
		launch();
		JSONObject tracking = awaitCall(log("appsflyer"), "startTracking", null);
		assertEquals("AFKEY", tracking.getString("devKey"));
		assertEquals("123", tracking.getString("gcmProjectNumber"));
		awaitCall(log("deltadna"), "startSdk", null);

		Map<String, String> conversion = new HashMap<>();
		conversion.put("media_source", "facebook");
		conversion.put("af_status", "Non-organic");
		conversion.put("is_fb", "true");
		conversion.put("campaign", "spring");
		conversion.put("ad_id", "ad7");
		// Feeds conversion data as AppsFlyer would deliver it; true means it was accepted.
		assertTrue(AppsFlyerLib.getInstance().deliverConversionData(conversion));

		JSONObject attribution = awaitCall(log("deltadna"), "recordEvent", "appsFlyerAttribution").getJSONObject("params");
		assertEquals("facebook", attribution.getString("acquisitionChannel"));
		// The status arrives upper-cased.
		assertEquals("NON-ORGANIC", attribution.getString("afAttrStatus"));
		assertEquals("spring", attribution.getString("afAttrCampaign"));
		assertEquals("ad7", attribution.getString("afAttrAdID"));
		// The map has no click time, and the expected value is the epoch instant in this format.
		assertEquals("1970-01-01 00:00:00.000", attribution.getString("afAttrClickTime"));
	}

	@Test
	public void crashReportsCarryTheBreadcrumbsWhichAreThenRotated() throws Exception {
		section("crashTool", new JSONObject().put("hockeyAppKey", "HOCKEYKEY"));
		launch();
		assertEquals("HOCKEYKEY", awaitCall(log("hockeyapp"), "register", null).getString("appId"));
		awaitCall(log("hockeyapp"), "metricsRegister", null);
		CrashAnalyticsToolServiceBridge bridge = DI.getRootInjector().getInstance(CrashAnalyticsToolServiceBridge.class);
		bridge.addBreadCrumb("crumb one");
		bridge.addBreadCrumb("crumb two");
		// Breadcrumbs are written through to this file, which the next start reads.
		File crumbs = cache("ttpsdk/crashTool/breadCrumbs.data");
		assertTrue(NativeLog.await(() -> text(crumbs).contains("crumb two"), 5000));
		// Ends the first run; the next start sees its breadcrumbs plus the stacktrace file written
		// below.
		close();

		// the report a crash of that run left
		Files.write(new File(context().getFilesDir(), "run1.stacktrace").toPath(), "java.lang.IllegalStateException".getBytes(StandardCharsets.UTF_8));
		launch();
		JSONObject report = awaitCall(log("hockeyapp"), "sendCrash", null);
		// Each breadcrumb is sent with a trailing newline, in the order they were added.
		assertEquals("crumb one\ncrumb two\n", report.getString("description"));
		assertEquals("crumb one\ncrumb two\n", text(cache("ttpsdk/crashTool/breadCrumbsPrev.data")));
		// After sending, the breadcrumbs move to breadCrumbsPrev.data and the current file is
		// removed, so the next report starts with an empty list.
		assertFalse(crumbs.exists());
	}

	@Test
	public void theGamesLanguageIsReported() throws Exception {
		analytics("flurry", new JSONObject().put("key", "FLURRYKEY"));
		ServiceManager sm = launch();
		// Waits for Flurry init so the language event is logged to a started SDK.
		awaitCall(log("flurry"), "init", null);
		sm.setLanguage("fr");
		assertEquals("fr", awaitCall(log("flurry"), "logEvent", "Selected App Language").getJSONObject("params")
				.getString("Language Code"));
	}
}
