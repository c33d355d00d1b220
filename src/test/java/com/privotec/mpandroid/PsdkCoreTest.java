/*
 * Exercises the publishing SDK's core services against the app launched to PSDK ready: remote
 * configuration, age gate, level and time tracking, the uploaded SDK log, the splash, game level
 * data, the install referrer and purchase validation. launch() goes through
 * NativeLog.launchToReady and hands back ServiceManager.instance(). Tests that need servers create
 * PsdkEndpoints either before the launch or after it; fetchFrom then makes the app fetch again by
 * sending a connectivity broadcast. tearDown destroys the activity, stops the endpoints and stops
 * the DeltaDNA SDK. Files are read and written under cacheDir()/ttpsdk.
 */
package com.privotec.mpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.privotec.mobile.services.StartupDelegateImpl;
import com.privotec.publishingsdk.core.AppLifeCycleMgr;
import com.privotec.publishingsdk.core.DelegateSyncMgr;
import com.privotec.publishingsdk.core.GlobalData;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.core.utils.PSDKTimeManager;
import com.privotec.publishingsdk.core.utils.PublishingSDKAppLogger;
import com.privotec.publishingsdk.services.ExternalConfigurationService;
import com.privotec.publishingsdk.services.GameLevelData;
import com.privotec.publishingsdk.services.PurchaseValidation;
import com.privotec.publishingsdk.services.PurchaseValidationDelegate;
import com.privotec.publishingsdk.splash.SplashImpl;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.ConfigServer;
import stubs.server.PsdkEndpoints;

/** The publishing SDK's core services, as the app's start builds them. */
@RunWith(RobolectricTestRunner.class)
public class PsdkCoreTest {

	/**
	 * Null when a test never launched; tearDown checks before destroying.
	 */
	private ActivityController<MainActivity> app;
	/**
	 * Only some tests start servers; the rest leave this null.
	 */
	private PsdkEndpoints endpoints;

	@After
	public void tearDown() {
		if (app != null) {
			app.pause().stop().destroy();
		}
		if (endpoints != null) {
			endpoints.stop();
		}
		try {
			// Stops DeltaDNA in case a test started it; the IllegalStateException it throws when
			// it never started is ignored.
			com.deltadna.android.sdk.DDNA.instance().stopSdk();
		} catch (IllegalStateException e) {
			// never initialised
		}
	}

	/**
	 * The native call counted to tell that a configuration load reached the game.
	 */
	private static final String CONFIGURATION_LOADED = "LocationMgrDelegateWrapperJni.onConfigurationLoaded()";

	/** Launches the app and waits for PSDK ready (the first configuration load and the splash are over). */
	private ServiceManager launch() throws Exception {
		app = NativeLog.launchToReady();
		return ServiceManager.instance();
	}

	private static File cacheFile(String name) {
		return new File(NativeLog.cacheDir(), "ttpsdk/" + name);
	}

	/**
	 * With the stand-in now up on the fetcher's own host, tells the app the network is back: the
	 * fetch that could not reach a server is made again.
	 */
	private void fetchFrom(ConfigServer server) throws Exception {
		// Both counts are taken before the broadcast. Each must then grow within 10 s: first the
		// server's request list, then the load reaching the game.
		int before = server.requests().size();
		int loaded = NativeLog.count(CONFIGURATION_LOADED);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		assertTrue("the config server is asked again", NativeLog.await(() -> server.requests().size() > before, 10000));
		assertTrue(NativeLog.awaitMore(CONFIGURATION_LOADED, loaded, 10000));
	}

	@Test
	public void remoteConfigurationFallsBackToCacheThenFetchesSavesAndOverridesBundledValues() throws Exception {
		// the configuration a previous run saved
		NativeLog.write(cacheFile("configuration.json"), new JSONObject().put("global", new JSONObject().put("profileId", "cached").toString())
				.put("analytics", AnalyticsTest.flurryKey()).toString());
		int loaded = NativeLog.count(CONFIGURATION_LOADED);

		ServiceManager sm = launch();
		GlobalData data = (GlobalData) sm.getGlobalData();
		ExternalConfigurationService flags = sm.getExternalConfiguration();
		assertTrue(NativeLog.count(CONFIGURATION_LOADED) > loaded);
		// With no server up yet, values come from the cache, and every other field falls back to
		// "NA", null or its default.
		assertEquals("no server reached: the cached configuration", "cached", data.getProfileId());
		assertEquals("NA", data.getProfileName());
		assertNull(data.getExperiment().getId());
		assertEquals("NA", flags.getExperimentGroup());
		assertTrue(flags.isRateMePopupEnabled());
		assertNull(flags.getGooglePlayLicenceKey());

		JSONObject abTest = AnalyticsTest.flurryEvent("abTest", 1);
		assertEquals("NA", abTest.getString("Test Name"));
		assertEquals("NA", abTest.getString("Test Group"));

		// Created only after the launch, so the first load could not reach a server and had to use
		// the cache.
		endpoints = new PsdkEndpoints();
		ConfigServer configServer = endpoints.config();
		// The test expects logLevel 3 to set the logger to Info, as it checks further down.
		configServer.putSection("global", new JSONObject().put("logLevel", 3).put("profileId", "p7"));
		configServer.putSection("experiment", new JSONObject().put("id", "e1").put("group", "B").put("name", "colours"));
		configServer.putSection("externalConfiguration", new JSONObject().put("rateMePopupEnabled", false).put("googlePlayLicenceKey", "k1"));
		fetchFrom(configServer);
		assertEquals("p7", data.getProfileId());
		assertEquals("experiment started", AnalyticsTest.flurryEvent("Experiment status change", 1).getString("Change type"));
		abTest = AnalyticsTest.awaitCall(AnalyticsTest.log("flurry"), "logEvent", "abTest").getJSONObject("params");
		assertEquals("colours", abTest.getString("Test Name"));
		assertEquals("B", abTest.getString("Test Group"));
		// Reads the query of the newest request, which is the one the broadcast triggered.
		Map<String, String> query = configServer.requests().get(configServer.requests().size() - 1);
		assertEquals("google", query.get("store"));
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), query.get("bundleId"));
		// "type" is a comma-separated list; the order does not matter, only that these four
		// sections are asked for.
		assertTrue(Arrays.asList(query.get("type").split(",")).containsAll(
				Arrays.asList("global", "experiment", "purchaseValidation", "externalConfiguration")));
		assertEquals("Android", query.get("os"));
		assertEquals(String.valueOf(sm.getAppLifeCycleMgr().getSessionNumber()), query.get("sessionNumber"));
		assertTrue("global.logLevel reaches the logger", NativeLog.await(() -> sm.getLogger().mLogLevel == PublishingSDKAppLogger.Info, 3000));
		assertEquals("e1", data.getExperiment().getId());
		assertEquals("B", flags.getExperimentGroup());
		assertFalse(flags.isRateMePopupEnabled());
		assertTrue(flags.isBuyMePopupEnabled());
		assertEquals("k1", flags.getGooglePlayLicenceKey());
		ConfigurationFetcherHelper global = new ConfigurationFetcherHelper(new HashMap<String, Object>(), "global", null);
		assertEquals("a small whole number reads as long too", 3L, global.getLong("logLevel", -1));
		// Polls for up to 8 s for the cache file to hold the fetched profile id.
		assertTrue("the fetched configuration is saved for the next start",
				NativeLog.await(() -> AnalyticsTest.text(cacheFile("configuration.json")).contains("p7"), 8000));
	}

	@Test
	public void ageGateStoresTheYearAndFetchesAgainWithTheAge() throws Exception {
		AnalyticsTest.cacheAnalytics(AnalyticsTest.flurryKey());
		ServiceManager sm = launch();
		endpoints = new PsdkEndpoints();
		ConfigServer configServer = endpoints.config();
		int asked = configServer.requests().size();
		// A birth year 20 years back; the test expects the request that follows to carry age "19".
		int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 20;

		sm.getAudience().setBirthYear(year);

		// Setting the birth year must cause a new configuration request within 5 s.
		assertTrue(NativeLog.await(() -> configServer.requests().size() > asked, 5000));
		assertEquals("19", configServer.requests().get(asked).get("age"));
		assertEquals(year, RuntimeEnvironment.getApplication().getSharedPreferences(
				RuntimeEnvironment.getApplication().getPackageName(), Context.MODE_PRIVATE).getLong("userBirthYear", -1));
		assertEquals("13 or higher", AnalyticsTest.flurryEvent("ageGate", 1).getString("ageGroup"));
		// Seven years later gives age 12, which must be reported as "under 13".
		sm.getAudience().setBirthYear(year + 7);
		assertEquals("age 12", "under 13", AnalyticsTest.flurryEvent("ageGate", 2).getString("ageGroup"));
	}

	@Test
	public void gameLevelOnlyRisesAndIsKeptOnPause() throws Exception {
		GlobalData data = (GlobalData) launch().getGlobalData();
		// A lower level after a higher one is ignored, so the level stays 5.
		data.reportLevel(5);
		data.reportLevel(3);
		assertEquals(5, data.getLevel());
		// The pause must store the level under currentGameLevel in the preferences named after the
		// package.
		app.pause();
		assertEquals(5, RuntimeEnvironment.getApplication().getSharedPreferences(
				RuntimeEnvironment.getApplication().getPackageName(), Context.MODE_PRIVATE).getLong("currentGameLevel", -1));
		app.resume();
	}

	@Test
	public void sessionTimeLeavesOutBackgroundAndGameTimeIsKept() throws Exception {
		// About 300 ms in the foreground and 600 ms in the background. The session time must cover
		// the first but not the second; for example, with 1000 ms of wall time, it must lie
		// between 300 and 400.
		long start = System.currentTimeMillis();
		PSDKTimeManager time = launch().getPsdkTimeManager();
		Thread.sleep(300);
		app.pause();
		Thread.sleep(600);
		app.resume();
		long wall = System.currentTimeMillis() - start;

		long session = time.getTotalSessionTime();
		assertTrue("session " + session + " of " + wall, session >= 300 && session <= wall - 600);
		// The total game time kept in preferences obeys the same bounds, and the live total may
		// only be at least as large.
		long kept = RuntimeEnvironment.getApplication().getSharedPreferences(PSDKTimeManager.USERPREFS_KEY, Context.MODE_PRIVATE)
				.getLong(PSDKTimeManager.USERPREFS_TOTAL_GAME_TIME_KEY, -1);
		assertTrue("kept " + kept, kept >= 300 && kept <= wall - 600);
		assertTrue(time.getTotalGameTime() >= kept);
	}

	@Test
	public void sdkLogGoesUpOnPauseAndTheAnswerDecidesWhatFollows() throws Exception {
		endpoints = new PsdkEndpoints();
		ServiceManager sm = launch();
		PublishingSDKAppLogger logger = sm.getLogger();
		File file = cacheFile("PSDK.log");
		// At Warning level, the Info line is dropped while the Error and Warning lines are written
		// to PSDK.log.
		sm.setLogLevel(PublishingSDKAppLogger.Warning);
		logger.log("Test", "an error", PublishingSDKAppLogger.Error);
		logger.log("Test", "some info", PublishingSDKAppLogger.Info);
		logger.log("Test", "a warning", PublishingSDKAppLogger.Warning);
		assertTrue(NativeLog.await(() -> file.exists() && read(file).contains("a warning"), 3000));

		// The pause uploads the file; a 200 answer deletes it.
		app.pause();
		assertTrue(NativeLog.await(() -> testLines().size() == 2, 5000));
		assertEquals(Arrays.asList("an error;Error", "a warning;Warning"), testLines());
		assertFalse("200: the sent lines are gone", file.exists());

		app.resume();
		// With a 500 answer, the uploaded lines go back into the file, so the server sees a third
		// line while "again" stays on disk.
		endpoints.answerLogWith(500);
		logger.log("Test", "again", PublishingSDKAppLogger.Error);
		assertTrue(NativeLog.await(file::exists, 3000));
		app.pause();
		assertTrue(NativeLog.await(() -> testLines().size() == 3, 5000));
		assertTrue("any other answer puts the lines back", NativeLog.await(() -> file.exists() && read(file).contains("again"), 3000));

		app.resume();
		// A 302 answer stops the logger: a line logged after it must not recreate the file.
		endpoints.answerLogWith(302);
		app.pause();
		assertTrue(NativeLog.await(() -> testLines().size() == 4, 5000));
		// The sleeps give the logger's own thread time to act before the file is checked.
		Thread.sleep(300);
		logger.log("Test", "after stop", PublishingSDKAppLogger.Error);
		Thread.sleep(300);
		assertFalse("302 stops the logger", file.exists());
		app.resume();
	}

	/**
	 * Keeps only the lines with component "Test", so the SDK's own log lines do not affect the
	 * counts; each is shown as "message;priority".
	 */
	private List<String> testLines() throws Exception {
		List<String> lines = new ArrayList<>();
		for (JSONObject line : endpoints.logLines()) {
			if ("Test".equals(line.getString("component"))) {
				lines.add(line.getString("message") + ";" + line.getString("priority"));
			}
		}
		return lines;
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void splashCoversTheContentUntilDoneAndReady() throws Exception {
		String added = "PSDKServicesWrapperJni.onSplashScreenAdded()";
		String done = "PSDKServicesWrapperJni.onSplashScreenDone()";
		int addedBefore = NativeLog.count(added);
		int doneBefore = NativeLog.count(done);
		// A cached DeltaDNA key, so that the start records the gameLoaded event checked below.
		AnalyticsTest.cacheAnalytics(new JSONObject().put("deltaDna", new JSONObject().put("key", "DDKEY1").put("activateAllUsers", true)));
		app = NativeLog.launch();
		ViewGroup content = app.get().findViewById(android.R.id.content);
		assertTrue(NativeLog.awaitMore(added, addedBefore, 10000));
		// Idles once so that the splash view is attached before the children are counted.
		shadowOf(Looper.getMainLooper()).idle();
		int withSplash = content.getChildCount();
		assertTrue(NativeLog.awaitMore(done, doneBefore, 10000));
		shadowOf(Looper.getMainLooper()).idle();
		// When the splash is done, content must have exactly one child fewer.
		assertEquals("the splash view is removed", withSplash - 1, content.getChildCount());
		JSONObject loaded = AnalyticsTest.awaitCall(AnalyticsTest.log("deltadna"), "recordEvent", "gameLoaded").getJSONObject("params");
		assertTrue(Integer.parseInt(loaded.getString("sceneDuration")) >= 0);
		assertFalse("the DeltaDNA agent stamps its own over it", loaded.getString("psdkVersion").isEmpty());
		assertEquals("no gamePlatformVersion bundled", "", loaded.getString("ttsdkVersion"));
	}

	@Test
	public void splashGoesOnPastEntriesItCannotShowAndPsdkReadyFollows() throws Exception {
		launch();
		MainActivity activity = app.get();
		// A separate AppLifeCycleMgr over the launched activity, apart from ServiceManager's own,
		// with a splash of its own.
		AppLifeCycleMgr lifeCycle = new AppLifeCycleMgr(new DelegateSyncMgr(new StartupDelegateImpl(activity), null, null, null), activity);
		// Four entries: an image that exists, a missing image, a missing video and an image with
		// the .gif extension.
		JSONArray images = new JSONArray().put(new JSONObject().put("imagepath", "Default.png").put("mintime", 0))
				.put(new JSONObject().put("imagepath", "missing.png")).put(new JSONObject().put("imagepath", "missing.mp4"))
				.put(new JSONObject().put("imagepath", "Default.gif"));
		lifeCycle.setSplash(new SplashImpl(activity, lifeCycle, "landscape", new JSONObject().put("images", images), false, null));
		int ready = NativeLog.count(NativeLog.PSDK_READY);
		// onResume comes before appIsReady; the ready call must arrive even though entries are
		// skipped.
		lifeCycle.onResume();
		lifeCycle.appIsReady();
		assertTrue("a missing image or video and an unknown extension are skipped", NativeLog.awaitMore(NativeLog.PSDK_READY, ready, 10000));
	}

	@Test
	public void aReturnWithinTheSessionAfterAStopIsReadyAgain() throws Exception {
		endpoints = new PsdkEndpoints();
		launch();
		// Stopping and starting again within the session must send PSDK ready to the game once
		// more.
		app.pause().stop();
		int ready = NativeLog.count(NativeLog.PSDK_READY);
		app.start().resume();
		assertTrue(NativeLog.awaitMore(NativeLog.PSDK_READY, ready, 10000));
	}

	@Test
	public void gameLevelDataPrefersTheUpdateAndTheLanguage() throws Exception {
		ServiceManager sm = launch();
		GameLevelData gld = sm.getGameLevelData();
		File update = cacheFile("runtimeConfig");
		// Read from the working directory, so the test must run from the module root.
		String bundled = read(new File("src/main/assets/psdkConfiguration.json"));
		// Lookup order: the root of the runtime update beats the assets, and the language folder
		// beats the update's root.
		assertEquals("local assets", bundled, gld.getData("psdkConfiguration", "json"));
		NativeLog.write(new File(update, "psdkConfiguration.json"), "update");
		assertEquals("update", gld.getData("psdkConfiguration", "json"));
		sm.setLanguage("fr");
		NativeLog.write(new File(update, "fr/psdkConfiguration.json"), "update fr");
		assertEquals("update fr", gld.getData("psdkConfiguration", "json"));

		NativeLog.write(new File(update, "fr/levels.plist"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\">"
				+ "<dict><key>first</key><string>forest</string></dict></plist>");
		// A .plist file is read into a map of its keys; a missing file gives null.
		assertEquals("forest", gld.getData("levels.plist").get("first"));
		assertNull(gld.getData("missing.plist"));
	}

	@Test
	public void installReferrerBroadcastWritesTheReferrer() throws Exception {
		// af_sub2 carries URL-encoded JSON, which the written ir.json must hold as a nested
		// object.
		String sub2 = URLEncoder.encode("{\"campaign\":\"spring\"}", "UTF-8");
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
				.putExtra("referrer", "af_sub1=media&af_sub2=" + sub2));
		shadowOf(Looper.getMainLooper()).idle();
		JSONObject written = new JSONObject(read(cacheFile("ir.json")));
		assertEquals("media", written.getString("af_sub1"));
		assertEquals("spring", written.getJSONObject("af_sub2").getString("campaign"));

		// Only the ttAnalytics key is cached; its start must delete ir.json and stream an
		// ApplicationInstalled event.
		AnalyticsTest.cacheAnalytics(new JSONObject().put("ttAnalytics", new JSONObject().put("key", AnalyticsTest.TT_KEY)));
		launch();
		assertFalse("the next analytics start deletes it", cacheFile("ir.json").exists());
		File stream = new File(RuntimeEnvironment.getApplication().getFilesDir(), "kinesis/ttstream.log");
		assertTrue(NativeLog.await(() -> AnalyticsTest.text(stream).contains("ApplicationInstalled"), 10000));
	}

	@Test
	public void purchaseValidationAsksTheServerUnlessInactive() throws Exception {
		ServiceManager sm = launch();
		endpoints = new PsdkEndpoints();
		PurchaseValidation validation = sm.getPurchaseValidation();
		// Capacity 4 is enough for the three answers this test expects.
		final BlockingQueue<Boolean> answers = new ArrayBlockingQueue<>(4);
		PurchaseValidationDelegate delegate = new PurchaseValidationDelegate() {
			@Override
			public void validationResponse(String price, String currency, String productId, boolean valid) {
				answers.add(valid);
			}
		};
		// Only this token is registered as paid, so "token-unknown" must be answered false.
		endpoints.registerPaidToken("token-paid");

		validation.validateReceiptAndReport(delegate, "token-paid", "0.99", "USD", "coins");
		assertEquals(Boolean.TRUE, answers.poll(10, TimeUnit.SECONDS));
		validation.validateReceiptAndReport(delegate, "token-unknown", "0.99", "USD", "coins");
		assertEquals(Boolean.FALSE, answers.poll(10, TimeUnit.SECONDS));
		// With no purchaseValidation section fetched yet, both requests went to the default host.
		assertEquals(Arrays.asList("validation-default.example", "validation-default.example"), endpoints.validationHosts());

		// Fetches a configuration that turns validation off; the next call must answer true
		// without a request, so the host count stays at 2.
		endpoints.config().putSection("purchaseValidation", new JSONObject().put("active", false));
		fetchFrom(endpoints.config());
		validation.validateReceiptAndReport(delegate, "token-unknown", "0.99", "USD", "coins");
		assertEquals("inactive: the configured answer, no request", Boolean.TRUE, answers.poll(10, TimeUnit.SECONDS));
		assertEquals(2, endpoints.validationHosts().size());
	}
}
