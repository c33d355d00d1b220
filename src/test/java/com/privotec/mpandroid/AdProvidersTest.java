/*
 * Robolectric tests that launch the app with a cached configuration naming several ad networks,
 * drive each network SDK's callbacks by hand, and check what the game and the Flurry analytics log
 * see. The banner test takes each network through request, load, tap and failure. The interstitial
 * test runs a waterfall in which the networks above the one that fills fail first. The last test
 * calls the AdMob custom-event adaptors directly and checks the order of listener calls. Each
 * Network hides one SDK's objects behind the same steps, and request returns a value that changes
 * whenever a new ad request is made.
 */
package com.privotec.mpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.impl.adview.InterstitialAdDialogCreatorImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.millennialmedia.InlineAd;
import com.millennialmedia.InterstitialAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.privotec.customchartboostadapter.ChartboostCustomAdapter;
import com.privotec.mobile.acs.services.LocationMgrServiceBridge;
import com.privotec.mobile.services.PSDKBannersServiceWrapper;
import com.privotec.publishingsdk.admob.MillenialBannerAdaptor;
import com.privotec.publishingsdk.admob.StartAppBannerAdaptor;
import com.privotec.publishingsdk.admob.StartAppInterstitialAdaptor;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.common.e;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The ad networks' banners and interstitials as the app's settings name them, and the AdMob custom events. */
@RunWith(RobolectricTestRunner.class)
public class AdProvidersTest {
	/**
	 * One ad object shared by every AppLovin callback, so the tests can check that the same
	 * instance is rendered and clicked.
	 */
	private static final AppLovinAd AD = new AppLovinAd() {
	};

	private ActivityController<MainActivity> app;
	/**
	 * The game's side of the location manager; the interstitial test reports and shows levelEnd
	 * through it.
	 */
	private final LocationMgrServiceBridge game = new LocationMgrServiceBridge();

	@After
	public void tearDown() {
		// Only a test that launched the app has a controller to wind down; it is paused, stopped
		// and destroyed in that order.
		if (app != null) {
			app.pause().stop().destroy();
		}
	}

	/** The app's start with the configuration kept from an earlier fetch, up to PSDK ready; Flurry keeps the analytics. */
	private MainActivity launch(JSONObject configuration) throws Exception {
		// Flurry is added to whatever configuration the test passes, so every test can await
		// Flurry events; put also changes the caller's object.
		NativeLog.cacheConfiguration(configuration.put("analytics", AnalyticsTest.flurryKey()));
		app = NativeLog.launchToReady();
		return app.get();
	}

	private static void await(String what, Callable<Boolean> condition) throws Exception {
		// Each wait allows ten seconds, and its failure message names what was awaited.
		assertTrue("timed out: " + what, NativeLog.await(condition, 10000));
	}

	/** Awaits a Flurry event whose params hold {key: value}. */
	private static void awaitEvent(String event, String key, String value) throws Exception {
		await(event + " " + key + " " + value, () -> {
			// Matches on one params key only, so other params of the event may differ.
			for (JSONObject call : AnalyticsTest.calls(AnalyticsTest.log("flurry"), "logEvent", event)) {
				if (value.equals(call.getJSONObject("params").optString(key))) {
					return true;
				}
			}
			return false;
		});
	}

	private static void awaitGame(String call, int before) throws Exception {
		// before is a count taken earlier, so the wait passes only on a call made after it and not
		// on one left over from an earlier round.
		assertTrue(call, NativeLog.awaitMore(call, before, 10000));
	}

	private static JSONObject provider(String name, String key) throws Exception {
		// For example, provider("mopub", "mp-banner") gives
		// {"provider":"mopub","adKey":"mp-banner"}.
		return new JSONObject().put("provider", name).put("adKey", key);
	}

	/**
	 * The AppLovin SDK instance is looked up by key, which keeps banners (al-banner) and
	 * interstitials (al-int) apart.
	 */
	private static AppLovinAdService applovin(String key) {
		return AppLovinSdk.getInstance(key, null, null).getAdService();
	}

	private static AppLovinAdLoadListener lastLoad(String key) {
		// The newest listener belongs to the latest request, so load and fail answer that request.
		List<AppLovinAdLoadListener> listeners = applovin(key).getLoadListeners();
		return listeners.get(listeners.size() - 1);
	}

	/** One network's part: what it was asked for (changes with each request), and the SDK's answers. */
	private abstract static class Network {
		final String name;

		Network(String name) {
			this.name = name;
		}

		/**
		 * Any value that differs, by equals, once the network has made a new request.
		 */
		abstract Object request();

		abstract void load();

		abstract void fail();

		/**
		 * Banners have no display or close step; only the interstitial networks override these
		 * two.
		 */
		void display() {
		}

		abstract void click();

		void close() {
		}
	}

	private static String token(Object ad, int count) {
		// identityHashCode tells ad objects apart and count tells requests apart, so a new object
		// or a new request on the same object both change the token. For example, an object hashed
		// 1234 and loaded twice gives "1234:2".
		return System.identityHashCode(ad) + ":" + count;
	}

	@Test
	public void bannerNetworksShowAtTheirSizeAndReportLoadTapAndFailure() throws Exception {
		// A one-element array, so the anonymous networks can read the container that the loop sets
		// after each load.
		final View[] container = new View[1];
		Network[] networks = {new Network("applovin") {
			Object request() {
				// With no ad object to inspect, the number of load listeners registered serves as
				// the request count.
				return applovin("al-banner").getLoadListeners().size();
			}

			void load() {
				lastLoad("al-banner").adReceived(AD);
			}

			void fail() {
				lastLoad("al-banner").failedToReceiveAd(204);
			}

			void click() {
				AppLovinAdView view = (AppLovinAdView) ((ViewGroup) container[0]).getChildAt(0);
				assertEquals(AD, view.getRenderedAd());
				view.getAdClickListener().adClicked(AD);
			}
		}, new Network("inmobi") {
			InMobiBanner ad() {
				return InMobiBanner.getLastCreated();
			}

			Object request() {
				// An empty string before any banner exists, so the first banner created counts as
				// a new request.
				return ad() == null ? "" : token(ad(), ad().getLoadCount());
			}

			void load() {
				// The adKey "acct;77" must yield placement 77, the part after the semicolon.
				assertEquals(77L, ad().getPlacementId());
				ad().getListener().onAdLoadSucceeded(ad());
			}

			void fail() {
				ad().getListener().onAdLoadFailed(ad(), new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
			}

			void click() {
				assertEquals(ad(), ((ViewGroup) container[0]).getChildAt(0));
				ad().getListener().onAdInteraction(ad(), Collections.emptyMap());
			}
		}, new Network("millennial") {
			InlineAd ad() {
				return InlineAd.getLastCreated();
			}

			Object request() {
				return ad() == null ? "" : token(ad(), ad().getRequestCount());
			}

			void load() {
				// From "site;mm-banner", the part after the semicolon becomes the placement.
				assertEquals("mm-banner", ad().getPlacementId());
				ad().getListener().onRequestSucceeded(ad());
			}

			void fail() {
				ad().getListener().onRequestFailed(ad(), new InlineAd.InlineErrorStatus(1, "none"));
			}

			void click() {
				ad().getListener().onClicked(ad());
			}
		}, new Network("mopub") {
			MoPubView ad() {
				return MoPubView.getLastCreated();
			}

			Object request() {
				return ad() == null ? "" : token(ad(), ad().getLoadCount());
			}

			void load() {
				assertEquals("mp-banner", ad().getAdUnitId());
				ad().getBannerAdListener().onBannerLoaded(ad());
			}

			void fail() {
				ad().getBannerAdListener().onBannerFailed(ad(), MoPubErrorCode.values()[0]);
			}

			void click() {
				assertEquals(ad(), ((ViewGroup) container[0]).getChildAt(0));
				ad().getBannerAdListener().onBannerClicked(ad());
			}
		}};
		// Taken before launch, so requests made during start-up count as new.
		Object[] before = new Object[networks.length];
		for (int i = 0; i < networks.length; i++) {
			before[i] = networks[i].request();
		}
		// Four providers in this order; the loop below takes them in the same order, and each
		// failure moves on to the next.
		MainActivity activity = launch(new JSONObject().put("banners", new JSONObject().put("adDisplayTime", 0)
				.put("bannersProviders", new JSONArray().put(provider("applovin", "al-banner")).put(provider("inmobi", "acct;77"))
						.put(provider("millennial", "site;mm-banner")).put(provider("mopub", "mp-banner")))));
		RelativeLayout layout = activity.getRelativeLayout();
		float density = activity.getResources().getDisplayMetrics().density;
		// Banners are turned on once for the whole loop.
		new PSDKBannersServiceWrapper().show();

		for (int i = 0; i < networks.length; i++) {
			final Network network = networks[i];
			final Object asked = before[i];
			await(network.name + " asked for an ad", () -> !asked.equals(network.request()));
			// Counted just before load, so the wait below needs a fresh onBannerShown().
			int shown = NativeLog.count("onBannerShown()");
			network.load();
			awaitGame("onBannerShown()", shown);
			// The banner's container is taken to be the layout's last child.
			container[0] = layout.getChildAt(layout.getChildCount() - 1);
			// Every network's container must be 320 by 50 dp in pixels; at density 2 that is 640
			// by 100.
			assertEquals(network.name, (int) (320 * density), container[0].getLayoutParams().width);
			assertEquals(network.name, (int) (50 * density), container[0].getLayoutParams().height);

			network.click();
			// The tap must reach Flurry as a TT Mediation Banner Ads event with this network's
			// name under Ad Click.
			awaitEvent("TT Mediation Banner Ads", "Ad Click", network.name);

			int hidden = NativeLog.count("onBannerHidden()");
			network.fail();
			awaitGame("onBannerHidden()", hidden);
			// After the failure, the container must be gone from the layout.
			assertNull(network.name, container[0].getParent());
		}
	}

	@Test
	public void interstitialNetworksCacheShowAndReportClickAndClose() throws Exception {
		Network[] networks = {new Network("applovin") {
			InterstitialAdDialogCreatorImpl.StandInDialog dialog() {
				return InterstitialAdDialogCreatorImpl.getLastCreated();
			}

			Object request() {
				return applovin("al-int").getLoadListeners().size();
			}

			void load() {
				lastLoad("al-int").adReceived(AD);
			}

			void fail() {
				lastLoad("al-int").failedToReceiveAd(204);
			}

			void display() {
				assertEquals(AD, dialog().getLastAd());
				dialog().getAdDisplayListener().adDisplayed(AD);
			}

			void click() {
				dialog().getAdClickListener().adClicked(AD);
			}

			void close() {
				dialog().getAdDisplayListener().adHidden(AD);
			}
		}, new Network("inmobi") {
			InMobiInterstitial ad() {
				return InMobiInterstitial.getLastCreated();
			}

			Object request() {
				return ad() == null ? "" : token(ad(), ad().getLoadCount());
			}

			void load() {
				assertEquals(88L, ad().getPlacementId());
				ad().getListener().onAdLoadSucceeded(ad());
				ad().setReady(true);
			}

			void fail() {
				ad().getListener().onAdLoadFailed(ad(), new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
			}

			void display() {
				// Exactly one show must have reached this ad object.
				assertEquals(1, ad().getShowCount());
				ad().getListener().onAdDisplayed(ad());
			}

			void click() {
				ad().getListener().onAdInteraction(ad(), Collections.emptyMap());
			}

			void close() {
				ad().getListener().onAdDismissed(ad());
			}
		}, new Network("millennial") {
			InterstitialAd ad() {
				return InterstitialAd.getLastCreated();
			}

			Object request() {
				return ad() == null ? "" : token(ad(), ad().getLoadCount());
			}

			void load() {
				assertEquals("mm-int", ad().getPlacementId());
				ad().setReady(true);
				ad().getListener().onLoaded(ad());
			}

			void fail() {
				ad().getListener().onLoadFailed(ad(), new InterstitialAd.InterstitialErrorStatus(1, "none"));
			}

			void display() {
				// Showing must have cleared the ready flag that load set.
				assertTrue("shown", !ad().isReady());
				ad().getListener().onShown(ad());
			}

			void click() {
				ad().getListener().onClicked(ad());
			}

			void close() {
				ad().getListener().onClosed(ad());
			}
		}, new Network("mopub") {
			MoPubInterstitial ad() {
				return MoPubInterstitial.getLastCreated();
			}

			Object request() {
				return ad() == null ? "" : token(ad(), ad().getLoadCount());
			}

			void load() {
				assertEquals("mp-int", ad().getAdUnitId());
				ad().setReady(true);
				ad().getInterstitialAdListener().onInterstitialLoaded(ad());
			}

			void fail() {
				ad().getInterstitialAdListener().onInterstitialFailed(ad(), MoPubErrorCode.values()[0]);
			}

			void display() {
				assertTrue("shown", !ad().isReady());
				ad().getInterstitialAdListener().onInterstitialShown(ad());
			}

			void click() {
				ad().getInterstitialAdListener().onInterstitialClicked(ad());
			}

			void close() {
				ad().getInterstitialAdListener().onInterstitialDismissed(ad());
			}
		}, new Network("startapp") {
			StartAppAd ad() {
				return StartAppAd.getLastCreated();
			}

			Object request() {
				// With no count to read, only a new ad object changes the token.
				return ad() == null ? "" : token(ad(), 0);
			}

			void load() {
				ad().getEventListener().onReceiveAd(null);
			}

			void fail() {
				ad().getEventListener().onFailedToReceiveAd(null);
			}

			void display() {
				ad().getDisplayListener().adDisplayed(null);
			}

			void click() {
				ad().getDisplayListener().adClicked(null);
			}

			void close() {
				ad().getDisplayListener().adHidden(null);
			}
		}};
		Object[] asked = new Object[networks.length];
		for (int i = 0; i < networks.length; i++) {
			asked[i] = networks[i].request();
		}
		// levelEnd is served by the interstitial source with forceShow, and five providers make up
		// the waterfall in this order.
		launch(new JSONObject()
				.put("locationMgr", new JSONObject().put("sources", new JSONObject()).put("locations", new JSONObject()
						.put("levelEnd", new JSONObject().put("forceShow", true).put("source", new JSONArray().put("interstitial")))))
				.put("interstitial", new JSONObject().put("interstitialsProviders", new JSONArray().put(provider("applovin", "al-int"))
						.put(provider("inmobi", "acct;88")).put(provider("millennial", "site;mm-int")).put(provider("mopub", "mp-int"))
						.put(provider("startapp", "app;dev")))));

		// each round the networks above the one that fills fail, in the waterfall's order
		for (int k = 0; k < networks.length; k++) {
			// Networks 0 to k must each make a new request, and all but k then fail; with k = 2,
			// applovin and inmobi fail and millennial fills.
			for (int j = 0; j <= k; j++) {
				final Network network = networks[j];
				final Object before = asked[j];
				await(network.name + " asked for an ad", () -> !before.equals(network.request()));
				// The new token is kept, so the next round waits for yet another request from this
				// network.
				asked[j] = network.request();
				if (j < k) {
					network.fail();
				}
			}
			Network network = networks[k];
			// 3 combines LocationMgrAttributes' SOURCE_EXIST (1) and PLAYING_MUSIC (2) bits.
			int loaded = NativeLog.count("onLocationLoaded(\"levelEnd\", 3)");
			network.load();
			awaitGame("onLocationLoaded(\"levelEnd\", 3)", loaded);
			// The location is reported before it is shown in every round.
			game.reportLocation("levelEnd");
			int shown = NativeLog.count("onLocationShown(\"levelEnd\", 3)");
			// show must return the same attributes for whichever network filled.
			assertEquals(network.name, 3, game.show("levelEnd"));
			// display answers the network's show call; inmobi, millennial and mopub first check
			// that the show reached their ad.
			network.display();
			awaitGame("onLocationShown(\"levelEnd\", 3)", shown);
			network.click();
			awaitEvent("TT Mediation Interstitial Ads", "Ad Click", network.name);
			int closed = NativeLog.count("onLocationClosed(\"levelEnd\", 3)");
			network.close();
			awaitGame("onLocationClosed(\"levelEnd\", 3)", closed);
		}
	}

	/** Hears a custom event the way AdMob's listener does. */
	private static class AdMob implements CustomEventBannerListener, CustomEventInterstitialListener {
		/**
		 * Callback names in the order heard; both forms of onAdLoaded record "loaded".
		 */
		final List<String> heard = new ArrayList<>();
		View view;

		public void onAdLoaded(View view) {
			this.view = view;
			heard.add("loaded");
		}

		public void onAdLoaded() {
			heard.add("loaded");
		}

		public void onAdFailedToLoad(int errorCode) {
			heard.add("failed " + errorCode);
		}

		public void onAdClicked() {
			heard.add("clicked");
		}

		public void onAdOpened() {
			heard.add("opened");
		}

		public void onAdLeftApplication() {
			heard.add("left");
		}

		public void onAdClosed() {
			heard.add("closed");
		}

		String heard() {
			// Runs pending main-looper tasks first, so callbacks posted to the UI thread are
			// recorded.
			shadowOf(Looper.getMainLooper()).idle();
			return String.join(", ", heard);
		}
	}

	@Test
	public void admobCustomEventsParseTheirParameterAndReportToAdMob() throws Exception {
		// No network is configured through settings here; each adaptor is built and called
		// directly.
		MainActivity activity = launch(new JSONObject());

		AdMob admob = new AdMob();
		StartAppBannerAdaptor startAppBanner = new StartAppBannerAdaptor();
		// The empty parameter is heard first as "failed 0"; then "app1;dev1" is split into two ids
		// that StartApp keeps in its shared preferences.
		startAppBanner.requestBannerAd(activity, admob, "", AdSize.BANNER, null, null);
		startAppBanner.requestBannerAd(activity, admob, "app1;dev1", AdSize.BANNER, null, null);
		assertEquals("dev1", activity.getSharedPreferences(e.PREFS_NAME, Context.MODE_PRIVATE).getString("shared_prefs_devId", null));
		assertEquals("app1", activity.getSharedPreferences(e.PREFS_NAME, Context.MODE_PRIVATE).getString("shared_prefs_appId", null));
		Banner banner = Banner.getLastCreated();
		banner.getListener().onReceiveAd(banner);
		assertEquals(banner.getParent(), admob.view);
		// The view handed to AdMob must be one pixel taller than the banner size's height in
		// pixels.
		assertEquals(AdSize.BANNER.getHeightInPixels(activity) + 1, admob.view.getLayoutParams().height);
		banner.getListener().onClick(banner);
		// One StartApp click reaches AdMob as clicked, opened and left, in that order.
		assertEquals("failed 0, loaded, clicked, opened, left", admob.heard());

		admob = new AdMob();
		new MillenialBannerAdaptor().requestBannerAd(activity, admob, "mm-unit", AdSize.LEADERBOARD, null, null);
		InlineAd inline = InlineAd.getLastCreated();
		assertEquals("mm-unit", inline.getPlacementId());
		// AdMob's LEADERBOARD must become InlineAd's LEADERBOARD size.
		assertEquals(InlineAd.AdSize.LEADERBOARD, inline.getLastRequest().getAdSize());
		inline.getListener().onRequestSucceeded(inline);
		inline.getListener().onExpanded(inline);
		inline.getListener().onClicked(inline);
		inline.getListener().onCollapsed(inline);
		// Expand and collapse reach AdMob as opened and closed.
		assertEquals("loaded, opened, clicked, closed", admob.heard());

		admob = new AdMob();
		StartAppInterstitialAdaptor startAppInterstitial = new StartAppInterstitialAdaptor();
		startAppInterstitial.requestInterstitialAd(activity, admob, "app2;dev2", null, null);
		assertEquals("dev2", activity.getSharedPreferences(e.PREFS_NAME, Context.MODE_PRIVATE).getString("shared_prefs_devId", null));
		StartAppAd startApp = StartAppAd.getLastCreated();
		startApp.getEventListener().onReceiveAd(null);
		startAppInterstitial.showInterstitial();
		startApp.getDisplayListener().adDisplayed(null);
		startApp.getDisplayListener().adClicked(null);
		startApp.getDisplayListener().adHidden(null);
		// adDisplayed gives opened, and a click adds left after clicked.
		assertEquals("loaded, opened, clicked, left, closed", admob.heard());

		admob = new AdMob();
		ChartboostCustomAdapter chartboost = new ChartboostCustomAdapter();
		// The third part of the parameter, menu, is the Chartboost location that must be cached.
		chartboost.requestInterstitialAd(activity, admob, "cb-app;cb-sig;menu", null, null);
		Chartboost.initialized();
		assertTrue("the location from the parameter is cached", Chartboost.getCacheRequests().contains("menu"));
		Chartboost.cached("menu");
		chartboost.showInterstitial();
		Chartboost.displayed();
		Chartboost.getDelegate().didClickInterstitial("menu");
		Chartboost.close();
		assertEquals("loaded, opened, clicked, left, closed", admob.heard());
		// The adapter is destroyed only after the last callback has been checked.
		chartboost.onDestroy();
	}
}
