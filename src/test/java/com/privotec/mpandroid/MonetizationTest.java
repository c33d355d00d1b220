/*
 * Starts MainActivity with a publishing SDK configuration cached in advance and a local content
 * server, then drives popups, app shelf, banners, interstitials, a promotion page and house ads.
 * Popups are reached through LocationMgrServiceBridge and banners through
 * PSDKBannersServiceWrapper, as the game would reach them. Files written under serverRoot are
 * served from the server's domain. Ads created by the SDK appear in the static AdView and
 * InterstitialAd loading lists, where tests fire their listener callbacks. Each check of a
 * callback counts matching NativeLog entries first and then waits for one more.
 */
package com.privotec.mpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.privotec.mobile.acs.services.LocationMgrServiceBridge;
import com.privotec.mobile.services.PSDKBannersServiceWrapper;
import com.privotec.publishingsdk.core.PublishingSDKAppInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import stubs.server.PsdkContentServer;

/** Popups, app shelf and banners as the game reaches them once the app has started. */
@RunWith(RobolectricTestRunner.class)
public class MonetizationTest {

	private ActivityController<MainActivity> app;
	/**
	 * A server is created for every test and stopped in tearDown.
	 */
	private PsdkContentServer server;
	/**
	 * A fresh temporary directory per test, so files served in one test are not seen by another.
	 */
	private File serverRoot;
	/**
	 * Called as the game calls it, to query readiness and to report and show locations.
	 */
	private final LocationMgrServiceBridge game = new LocationMgrServiceBridge();

	@Before
	public void setUp() throws Exception {
		serverRoot = Files.createTempDirectory("psdk-content").toFile();
		server = new PsdkContentServer(serverRoot);
		// The loading lists are static and would otherwise hold ads from earlier tests, which
		// would break the index-based lookups below.
		AdView.loading().clear();
		InterstitialAd.loading().clear();
	}

	@After
	public void tearDown() {
		if (app != null) {
			// Skipped when start failed before the controller existed.
			app.pause().stop().destroy();
		}
		server.stop();
	}

	/** The configuration the PSDK kept from an earlier fetch, then the app's start. */
	private void start(JSONObject configuration) throws Exception {
		// Cached before launch, so the SDK reads this configuration at startup.
		NativeLog.cacheConfiguration(configuration);
		// room on the "device" for the downloads
		ShadowStatFs.registerStats(NativeLog.cacheDir(), 1 << 20, 1 << 20, 1 << 20);
		app = NativeLog.launch();
		// Confirms the SDK's cache directory is the one NativeLog writes to, so files placed there
		// before launch are where the SDK looks.
		assertEquals(NativeLog.cacheDir().getAbsolutePath(), new PublishingSDKAppInfo(app.get()).getCacheDir());
	}

	/** {@link #start}, up to PSDK ready. */
	private MainActivity launch(JSONObject configuration) throws Exception {
		// Counted before start, so a ready entry from an earlier test does not satisfy the wait.
		int ready = NativeLog.count(NativeLog.PSDK_READY);
		start(configuration);
		assertTrue("PSDK ready", NativeLog.awaitMore(NativeLog.PSDK_READY, ready, 15000));
		return app.get();
	}

	/** An app shelf page for moreApps on the server, and the settings that name it. */
	private JSONObject appShelfConfiguration() throws Exception {
		// moreApps.json points the shelf page at shelf.zip on the server and carries the house ads
		// list that the game reads back later.
		NativeLog.write(new File(serverRoot, "app-shelf/com.privotec.mpandroid/moreApps.json"), new JSONObject()
				.put("url", "https://" + server.domain() + "/pages/shelf.zip")
				.put("houseAds", new JSONObject().put("apps", new JSONArray().put("com.example.game"))).toString());
		// The app shelf test later finds tap.mp3 in the moreApps cache, so these files make up the
		// downloaded shelf page.
		NativeLog.write(new File(serverRoot, "pages/shelf/index.html"), "<html>shelf</html>");
		NativeLog.write(new File(serverRoot, "pages/shelf/tap.mp3"), "sound");
		// Level 3, a time interval sequence of 5, one app shelf appearance per session, moreApps
		// sourced from appShelf, and an admob banner with adDisplayTime 0.
		return new JSONObject()
				.put("locationMgr", new JSONObject().put("level", 3).put("timeIntervalSequence", new JSONArray().put(5))
						.put("sources", new JSONObject().put("appShelf", new JSONObject().put("numOfAppearancesInSession", 1)))
						.put("locations", new JSONObject().put("moreApps", new JSONObject().put("source", new JSONArray().put("appShelf")))))
				.put("appShelf", new JSONObject().put("serverDomain", server.domain()))
				.put("banners", new JSONObject().put("adDisplayTime", 0)
						.put("bannersProviders", new JSONArray().put(new JSONObject().put("provider", "admob").put("adKey", "banner-key"))));
	}

	/**
	 * Searches depth-first from view and returns the first match, or null when there is none.
	 * Callers pass only WebView.class.
	 */
	private static WebView find(View view, Class<? extends View> type) {
		if (type.isInstance(view)) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private WebView appShelfWebView() {
		// Searches the whole window, so it returns null once the page has been removed. The
		// promotion page test reuses it for its page.
		return find(app.get().getWindow().getDecorView(), WebView.class);
	}

	/** The back key as it reaches the page's key listener (Robolectric's WebView keeps key events to itself). */
	private static void pressBack(View view) throws Exception {
		Field info = View.class.getDeclaredField("mListenerInfo");
		info.setAccessible(true);
		Object listeners = info.get(view);
		Field key = listeners.getClass().getDeclaredField("mOnKeyListener");
		key.setAccessible(true);
		((View.OnKeyListener) key.get(listeners)).onKey(view, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void locationGatesDecideAndTheBannerStepsAsideDuringAPopup() throws Exception {
		int loaded = NativeLog.count("onLocationLoaded(\"moreApps\"");
		MainActivity activity = launch(appShelfConfiguration());
		assertTrue("the app shelf page arrives", NativeLog.awaitMore("onLocationLoaded(\"moreApps\", 1)", loaded, 10000));

		// the banner: ready from AdMob, shown at the bottom of the app's layout
		PSDKBannersServiceWrapper banners = new PSDKBannersServiceWrapper();
		// show returns false while no banner has loaded yet.
		assertFalse(banners.show());
		int shown = NativeLog.count("onBannerShown()");
		// The newest AdView in the list is the one this banner request created.
		AdView adView = AdView.loading().get(AdView.loading().size() - 1);
		adView.getAdListener().onAdLoaded();
		assertTrue(NativeLog.awaitMore("onBannerShown()", shown, 5000));
		// After onAdLoaded the banner is added to MainActivity's relative layout.
		assertEquals(activity.getRelativeLayout(), adView.getParent());

		// level rule
		game.setDoesLevelLimitPopups(true);
		assertEquals(0, game.isLocationReady("moreApps"));
		game.setDoesLevelLimitPopups(false);
		assertEquals(1, game.isLocationReady("moreApps"));
		assertTrue(game.isLocationConfigured("moreApps"));
		// A location missing from the configuration returns 0.
		assertEquals(0, game.isLocationReady("nowhere"));

		// shown: the banner steps aside
		game.reportLocation("moreApps");
		int popupShown = NativeLog.count("onLocationShown(\"moreApps\"");
		// show returns 1, the same value that appears in onLocationLoaded for this location.
		assertEquals(1, game.show("moreApps"));
		// While the popup is up, the banner is detached from the layout.
		assertNull(adView.getParent());
		WebView page = appShelfWebView();
		assertNotNull(page);
		// The shown callback waits for the page to finish loading, so the test fires
		// onPageFinished by hand.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		assertTrue(NativeLog.awaitMore("onLocationShown(\"moreApps\", 1)", popupShown, 5000));

		// closed by the page: the banner returns, and the session's one appearance is used up
		int closed = NativeLog.count("onLocationClosed(\"moreApps\"");
		// The page's close command URL, sent through the WebView client as the page would send it.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "privotec://appshelf?close=yes&scroll=no");
		assertTrue(NativeLog.awaitMore("onLocationClosed(\"moreApps\", 1)", closed, 5000));
		assertNull(appShelfWebView());
		assertEquals(activity.getRelativeLayout(), adView.getParent());
		// The single appearance per session is used up, so the location is no longer ready, and
		// show returns 0 and reports a failed show.
		game.reportLocation("moreApps");
		assertEquals(0, game.isLocationReady("moreApps"));
		int failed = NativeLog.count("onLocationShowFailed(\"moreApps\"");
		assertEquals(0, game.show("moreApps"));
		assertTrue(NativeLog.awaitMore("onLocationShowFailed(\"moreApps\"", failed, 5000));
	}

	@Test
	public void appShelfCommandsReachTheGameAndBackButtonClosesWithState0() throws Exception {
		int loaded = NativeLog.count("onLocationLoaded(\"moreApps\"");
		launch(appShelfConfiguration());
		assertTrue(NativeLog.awaitMore("onLocationLoaded(\"moreApps\", 1)", loaded, 10000));
		// The house ads object from moreApps.json is handed to the game as a JSON string.
		assertEquals("{\"apps\":[\"com.example.game\"]}", game.getHouseAdsConfiguration());

		game.reportLocation("moreApps");
		assertEquals(1, game.show("moreApps"));
		WebView page = appShelfWebView();
		String url = shadowOf(page).getLastLoadedUrl();
		// The page loads from the local app shelf cache with width, height and psdk_version query
		// parameters.
		assertTrue(url, url.matches("file://.*/ttpsdk/appShelf/moreApps/index.html\\?width=\\d+&height=\\d+&psdk_version=4.3.2.2"));
		WebViewClient client = shadowOf(page).getWebViewClient();

		// Cleared so that the first Cocos2dxHelper log entry is the one the playSound command
		// produces.
		ShadowLog.clear();
		assertTrue(client.shouldOverrideUrlLoading(page, "privotec://playSound?soundFile=tap.mp3"));
		// The sound file name is resolved inside the page's moreApps cache directory.
		assertTrue(ShadowLog.getLogsForTag("Cocos2dxHelper").get(0).msg.contains("/ttpsdk/appShelf/moreApps/tap.mp3"));
		int animation = NativeLog.count("onAppshelfStartAnimationEnded");
		assertTrue(client.shouldOverrideUrlLoading(page, "privotec://startAnimationEnded"));
		assertEquals(animation + 1, NativeLog.count("onAppshelfStartAnimationEnded"));

		int state0 = NativeLog.count("nativeSetState(0)");
		pressBack(page);
		// Closing with the back key is reported to the game as state 0.
		assertTrue("closed by back: state 0", NativeLog.awaitMore("nativeSetState(0)", state0, 5000));
		assertNull(appShelfWebView());
	}

	@Test
	public void admobBannerThroughTheGamesWrapper() throws Exception {
		// showAdsAtTop puts the banner at the top, with admob as the only provider.
		MainActivity activity = launch(new JSONObject().put("banners", new JSONObject().put("showAdsAtTop", true)
				.put("bannersProviders", new JSONArray().put(new JSONObject().put("provider", "admob").put("adKey", "banner-key")))));
		PSDKBannersServiceWrapper banners = new PSDKBannersServiceWrapper();
		assertTrue(banners.isActive());
		assertTrue(banners.isAlignedToTop());
		assertTrue(banners.isBlockingViewNeeded());
		assertFalse(banners.shouldScaleScene());
		// The admob banner height is 50.
		assertEquals(50f, banners.getAdHeight(), 0f);
		assertTrue(banners.getDensity() > 0);

		banners.show();
		AdView adView = AdView.loading().get(AdView.loading().size() - 1);
		assertEquals("banner-key", adView.getAdUnitId());
		adView.getAdListener().onAdLoaded();
		RelativeLayout layout = activity.getRelativeLayout();
		assertEquals(layout, adView.getParent());
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) adView.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
		// Two children: the blocking view and the banner. hide removes both, leaving none.
		assertEquals("the blocking view under the banner", 2, layout.getChildCount());

		int hidden = NativeLog.count("onBannerHidden()");
		banners.hide();
		assertNull(adView.getParent());
		assertEquals(0, layout.getChildCount());
		assertTrue(NativeLog.awaitMore("onBannerHidden()", hidden, 5000));
	}

	@Test
	public void interstitialWaterfallRetriesThenShowsAndReports() throws Exception {
		launch(new JSONObject()
				.put("locationMgr", new JSONObject().put("sources", new JSONObject()).put("locations", new JSONObject()
						.put("levelEnd", new JSONObject().put("source", new JSONArray().put("interstitial")))))
				.put("interstitial", new JSONObject().put("interstitialsProviders", new JSONArray()
						.put(new JSONObject().put("provider", "admob").put("adKey", "inter-key")))));
		// Idling lets the provider setup posted on the main thread run, so the interstitial
		// request exists.
		ShadowLooper.idleMainLooper();
		InterstitialAd ad = InterstitialAd.loading().get(0);
		assertEquals("inter-key", ad.getAdUnitId());

		int failed = NativeLog.count("onLocationFailed(\"levelEnd\"");
		// A load failure, here with code 3, is reported as onLocationFailed for the location using
		// this source.
		ad.getAdListener().onAdFailedToLoad(3);
		assertTrue(NativeLog.awaitMore("onLocationFailed(\"levelEnd\"", failed, 5000));
		// Cleared so that the retry can be seen as the ad reappearing in the list.
		InterstitialAd.loading().clear();
		ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
		// Advancing the looper 60 seconds triggers the retry, which reuses the same InterstitialAd
		// object.
		assertEquals("retried after a minute", ad, InterstitialAd.loading().get(0));

		int loaded = NativeLog.count("onLocationLoaded(\"levelEnd\", 3)");
		ad.getAdListener().onAdLoaded();
		assertTrue(NativeLog.awaitMore("onLocationLoaded(\"levelEnd\", 3)", loaded, 5000));
		game.reportLocation("levelEnd");
		assertEquals(3, game.show("levelEnd"));
		// show calls the ad's show once. The shown and closed callbacks wait for the ad's own open
		// and close events.
		assertEquals(1, ad.getShows());
		int shown = NativeLog.count("onLocationShown(\"levelEnd\", 3)");
		ad.getAdListener().onAdOpened();
		assertTrue(NativeLog.awaitMore("onLocationShown(\"levelEnd\", 3)", shown, 5000));
		int closed = NativeLog.count("onLocationClosed(\"levelEnd\", 3)");
		ad.getAdListener().onAdClosed();
		assertTrue(NativeLog.awaitMore("onLocationClosed(\"levelEnd\", 3)", closed, 5000));
	}

	@Test
	public void psdkReadyWaitsForTheSessionStartPopup() throws Exception {
		// start, not launch, because launch would wait for the very ready entry this test expects
		// to be held back.
		int ready = NativeLog.count(NativeLog.PSDK_READY);
		int loaded = NativeLog.count("onLocationLoaded(\"sessionStart\", 3)");
		start(new JSONObject()
				.put("locationMgr", new JSONObject().put("sources", new JSONObject()).put("locations", new JSONObject()
						.put("sessionStart", new JSONObject().put("source", new JSONArray().put("interstitial")))))
				.put("interstitial", new JSONObject().put("interstitialsProviders", new JSONArray()
						.put(new JSONObject().put("provider", "admob").put("adKey", "inter-key")))));
		// Polls for up to 10 seconds, idling the looper in 100 ms steps, until the session start
		// interstitial has been requested.
		long end = System.currentTimeMillis() + 10000;
		while (InterstitialAd.loading().isEmpty() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		// the configuration is in and the popup's ad asked for, not yet loaded: PSDK ready is held
		assertFalse(NativeLog.awaitMore(NativeLog.PSDK_READY, ready, 3000));
		InterstitialAd.loading().get(0).getAdListener().onAdLoaded();
		assertTrue("ready once the popup is in", NativeLog.awaitMore(NativeLog.PSDK_READY, ready, 4000));
		assertTrue(NativeLog.awaitMore("onLocationLoaded(\"sessionStart\", 3)", loaded, 5000));
	}

	@Test
	public void chartboostInterstitialAtItsLocation() throws Exception {
		launch(new JSONObject()
				.put("locationMgr", new JSONObject().put("sources", new JSONObject()).put("locations", new JSONObject()
						.put("levelEnd", new JSONObject().put("source", new JSONArray().put("chartboost")))))
				.put("chartboost", new JSONObject().put("chartboostId", "cb-id").put("chartboostSignature", "cb-sig")));
		ShadowLooper.idleMainLooper();
		assertEquals("cb-id", Chartboost.getAppId());
		// Once Chartboost reports initialized, a cache request is made for the configured
		// location.
		Chartboost.initialized();
		assertTrue(Chartboost.getCacheRequests().contains("levelEnd"));

		int loaded = NativeLog.count("onLocationLoaded(\"levelEnd\", 3)");
		// The cached callback for the location marks it loaded with the value 3.
		Chartboost.cached("levelEnd");
		assertTrue(NativeLog.awaitMore("onLocationLoaded(\"levelEnd\", 3)", loaded, 5000));
		game.reportLocation("levelEnd");
		int shown = NativeLog.count("onLocationShown(\"levelEnd\", 3)");
		assertEquals(3, game.show("levelEnd"));
		Chartboost.displayed();
		assertTrue(NativeLog.awaitMore("onLocationShown(\"levelEnd\", 3)", shown, 5000));
		int closed = NativeLog.count("onLocationClosed(\"levelEnd\", 3)");
		Chartboost.close();
		assertTrue(NativeLog.awaitMore("onLocationClosed(\"levelEnd\", 3)", closed, 5000));
	}

	private String response(JSONObject action) throws Exception {
		// Wraps one action in an actions array and URL-encodes the JSON as the response parameter
		// of the promotion page command URL.
		return "privotec://promotionPage?response="
				+ java.net.URLEncoder.encode(new JSONObject().put("actions", new JSONArray().put(action)).toString(), "UTF-8");
	}

	@Test
	public void promotionPageDownloadsItsSkinThenReportsImpressionsPurchasesClicksAndCloses() throws Exception {
		NativeLog.write(new File(serverRoot, "skins/spring/index.html"), "<html>offer</html>");
		NativeLog.write(new File(serverRoot, "units/au1/icon.png"), "icon");
		NativeLog.write(new File(serverRoot, "impression"), "ok");
		String base = "https://" + server.domain();
		// The skin and au1's creative come as zip URLs from the server. au2 has only an itemId, so
		// it stands for an in-app purchase unit.
		JSONObject page = new JSONObject().put("promotionPage", new JSONObject().put("id", "pp1").put("skinUrl", base + "/skins/spring.zip")
				.put("adUnits", new JSONArray()
						.put(new JSONObject().put("id", "au1").put("packageName", "com.example.game").put("creativeUrl", base + "/units/au1.zip"))
						.put(new JSONObject().put("id", "au2").put("itemId", "gems"))));
		int loaded = NativeLog.count("onLocationLoaded(\"offer\", 1)");
		launch(new JSONObject()
				.put("locationMgr", new JSONObject().put("sources", new JSONObject()).put("locations", new JSONObject()
						.put("offer", new JSONObject().put("source", new JSONArray().put("promotionPage")).put("forceShow", true))))
				.put("promotionPage", new JSONObject().put("locations", new JSONObject().put("offer", page))));
		assertTrue("skin and ad units downloaded", NativeLog.awaitMore("onLocationLoaded(\"offer\", 1)", loaded, 10000));
		// The skin is unpacked at the root of the offer's cache, and au1's creative goes into an
		// au1 subdirectory.
		String cache = new PublishingSDKAppInfo(app.get()).getCacheDir() + "/ttpsdk/promoPage/offer/";
		assertTrue(new File(cache + "index.html").isFile());
		assertTrue(new File(cache + "au1/icon.png").isFile());

		// shown in the game's layer; impressions are sent, then a purchase with the game's currency closes it
		assertEquals(1, game.show("offer"));
		WebView view = appShelfWebView();
		String url = shadowOf(view).getLastLoadedUrl();
		// The page loads from the cache with width, location and sessionNumber in its query.
		assertTrue(url, url.startsWith("file://" + cache + "index.html?width=") && url.contains("&location=offer&sessionNumber="));
		WebViewClient client = shadowOf(view).getWebViewClient();
		int shown = NativeLog.count("onLocationShown(\"offer\", 1)");
		client.onPageFinished(view, url);
		assertTrue(NativeLog.awaitMore("onLocationShown(\"offer\", 1)", shown, 5000));
		// An impressions action is handled by the client. Its impression URL is requested from the
		// server, which is checked after the page closes.
		assertTrue(client.shouldOverrideUrlLoading(view, response(new JSONObject().put("type", "impressions")
				.put("impressionUrls", new JSONArray().put(base + "/impression?au=au1")).put("adUnitIds", new JSONArray().put("au1")))));
		int purchases = NativeLog.count("purchaseWithCurrency(\"gems\", 5, \"coins\")");
		int closed = NativeLog.count("onLocationClosed(\"offer\", 1)");
		client.shouldOverrideUrlLoading(view, response(new JSONObject().put("type", "iap").put("adUnitId", "au2")
				.put("itemId", "gems").put("amount", 5).put("currencyId", "coins")));
		// The purchase reaches the game at once with item, amount and currency. The close follows
		// only after the main looper runs.
		assertEquals(purchases + 1, NativeLog.count("purchaseWithCurrency(\"gems\", 5, \"coins\")"));
		ShadowLooper.idleMainLooper();
		assertTrue(NativeLog.awaitMore("onLocationClosed(\"offer\", 1)", closed, 5000));
		assertNull(appShelfWebView());
		assertTrue(server.requests().contains("/impression?au=au1"));

		// shown again; a click opens the promoted app's store page and closes it
		assertEquals(1, game.show("offer"));
		view = appShelfWebView();
		closed = NativeLog.count("onLocationClosed(\"offer\", 1)");
		// A click action opens its link by starting an activity and then closes the page.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, response(new JSONObject().put("type", "click")
				.put("adUnitId", "au1").put("link", "https://play.example.com/details?id=com.example.game")));
		assertEquals("https://play.example.com/details?id=com.example.game", shadowOf(app.get()).getNextStartedActivity().getDataString());
		ShadowLooper.idleMainLooper();
		assertTrue(NativeLog.awaitMore("onLocationClosed(\"offer\", 1)", closed, 5000));
	}

	@Test
	public void houseAdsBannerFromLocalFiles() throws Exception {
		// House ads files placed in the cache before launch, where the SDK looks for them.
		File houseAds = new File(NativeLog.cacheDir(), "ttpsdk/houseAds");
		NativeLog.write(new File(houseAds, "index.html"), "<html>house ads</html>");
		NativeLog.write(new File(houseAds, "houseAds_new.json"), "{\"apps\":[\"com.example.game\"]}");
		MainActivity activity = launch(new JSONObject().put("banners", new JSONObject().put("adDisplayTime", 0)
				.put("bannersProviders", new JSONArray().put(new JSONObject().put("provider", "houseAds")))));
		ShadowLooper.idleMainLooper();
		// On startup houseAds_new.json replaces houseAds.json and is removed.
		assertFalse("the newest house ads took the file's place", new File(houseAds, "houseAds_new.json").exists());
		assertEquals("{\"apps\":[\"com.example.game\"]}", AnalyticsTest.text(new File(houseAds, "houseAds.json")));

		int shown = NativeLog.count("onBannerShown()");
		// the game calls from its own thread
		FutureTask<Boolean> fromGame = new FutureTask<Boolean>(() -> new PSDKBannersServiceWrapper().show());
		new Thread(fromGame).start();
		while (!fromGame.isDone()) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertTrue(fromGame.get());
		assertTrue(NativeLog.awaitMore("onBannerShown()", shown, 5000));
		WebView banner = find(activity.getRelativeLayout(), WebView.class);
		// The house ads page loads from the local index.html with height 50 and width 320 in the
		// query.
		assertEquals("file://" + houseAds.getAbsolutePath() + "/index.html?height=50&width=320", shadowOf(banner).getLastLoadedUrl());

		// a view is only counted; a tap opens the app's store page
		WebViewClient client = shadowOf(banner).getWebViewClient();
		// A command carrying view=1 is handled and starts no activity. A command carrying a link
		// opens that link.
		assertTrue(client.shouldOverrideUrlLoading(banner, "privotec://houseAds?id=com.example.game&view=1"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(client.shouldOverrideUrlLoading(banner, "privotec://houseAds?id=com.example.game&link=https://play.example.com/game"));
		assertEquals("https://play.example.com/game", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
