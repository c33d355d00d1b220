/*
 * Robolectric tests that launch MainActivity with a cached configuration listing rewarded-video
 * providers, then drive each provider SDK's callbacks by hand and check the service's state and
 * the native callbacks written to NativeLog. launchWith caches the configuration, launches the app
 * and waits until the service has built its provider array, and waterfall reads the provider names
 * back by reflection. counts snapshots how often each of six callbacks was logged, and heard turns
 * the change since that snapshot into a string, one number per callback. Each test starts with no
 * SDK ad ready, and tearDown winds the launched activity down.
 */
package com.privotec.mpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.google.android.gms.ads.MobileAds;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.services.RewardedAdsService;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Rewarded video: the waterfall the app's start builds from the fetched rvProviders, and the game hearing it. */
@RunWith(RobolectricTestRunner.class)
public class RewardedAdsTest {
	/**
	 * Prefix that the native callback names carry in the log.
	 */
	private static final String RV = "RewardedAdsDelegateWrapperJni.";
	/**
	 * The order here is the order counts and heard use, so "111110" means one each of ready, not
	 * ready, will show, close and reward, and no no-reward.
	 */
	private static final String READY = RV + "adIsReady()", NOT_READY = RV + "adIsNotReady()", WILL_SHOW = RV + "adWillShow()",
			CLOSE = RV + "adDidClose()", REWARD = RV + "adShouldReward()", NO_REWARD = RV + "adShouldNotReward()";
	/**
	 * Each provider entry carries the keys that provider needs; Unity's zone z1 is the placement
	 * later expected to be shown.
	 */
	private static final String VUNGLE = "{\"provider\":\"Vungle\",\"vungleApplicationId\":\"v1\"}";
	private static final String UNITY = "{\"provider\":\"Unity-Ads\",\"unityAdsGameId\":\"g1\",\"unityAdsZoneId\":\"z1\"}";
	/**
	 * One empty ad passed through every AppLovin load, display and reward callback.
	 */
	private static final AppLovinAd AD = new AppLovinAd() {
	};

	/**
	 * Kept for tearDown; it stays null if a test fails before launching.
	 */
	private ActivityController<MainActivity> app;

	/**
	 * SDK readiness is static and outlives a test, so an ad left ready by an earlier test would
	 * make isAdReady true at launch.
	 */
	@Before
	public void noAdsCached() {
		UnityAds.setReady(false);
		VunglePub.getInstance().setAdPlayable(false);
		((MobileAds.RewardedVideo) MobileAds.getRewardedVideoAdInstance(null)).setLoaded(false);
		// "mp1" is the moPubAdUnitId used in eachProviderLoadsShowsAndReports.
		MoPubRewardedVideos.setHasRewardedVideo("mp1", false);
	}

	@After
	public void tearDown() {
		if (app != null) {
			app.pause().stop().destroy();
		}
	}

	/** Launches the app with a fetched configuration (the one cached from an earlier run) naming these providers. */
	private RewardedAdsService launchWith(String... providers) throws Exception {
		// The entries are joined with commas inside the array, so launchWith(VUNGLE, UNITY) yields
		// {"rewardedAds":{"rvProviders":[Vungle entry,Unity entry]}}.
		NativeLog.cacheConfiguration(new JSONObject("{\"rewardedAds\":{\"rvProviders\":[" + String.join(",", providers) + "]}}"));
		app = NativeLog.launch();
		final RewardedAdsService rv = ServiceManager.instance().getRewardedAdsService();
		assertNotNull(rv);
		// Waiting until mProvidersArray is non-null ensures the waterfall exists before a test
		// reads it.
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return field(rv, "mProvidersArray") != null;
			}
		});
		return rv;
	}

	/**
	 * getDeclaredField looks only at the runtime class, so a field declared in a superclass throws
	 * NoSuchFieldException.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static List<String> waterfall(RewardedAdsService rv) throws Exception {
		List<String> names = new ArrayList<>();
		for (Object bridge : (List<?>) field(rv, "mAdsProvidersWaterfall")) {
			// The name lives in mName on each bridge's superclass, not on the bridge class itself.
			Field f = bridge.getClass().getSuperclass().getDeclaredField("mName");
			f.setAccessible(true);
			names.add((String) f.get(bridge));
		}
		return names;
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		// Fails the test if the condition is not true within 15 seconds.
		assertTrue("timed out", NativeLog.await(condition, 15000));
	}

	private static int[] counts() throws Exception {
		// The log is read once so all six counts come from the same snapshot.
		String log = NativeLog.read();
		String[] calls = {READY, NOT_READY, WILL_SHOW, CLOSE, REWARD, NO_REWARD};
		int[] n = new int[calls.length];
		for (int i = 0; i < calls.length; i++) {
			n[i] = NativeLog.count(log, calls[i]);
		}
		return n;
	}

	/** What the game heard since {@code before}: ready, not ready, will show, close, reward, no reward. */
	private static String heard(int[] before) throws Exception {
		int[] now = counts();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < now.length; i++) {
			// Differences are appended without separators, so before {0,0,0,0,0,0} and now
			// {2,2,2,2,1,1} give "222211"; a count of ten or more would add a digit.
			s.append(now[i] - before[i]);
		}
		return s.toString();
	}

	private static void setNetwork(boolean connected) {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Connected sets an active Wi-Fi network; disconnected clears it to null.
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Idling the main looper lets the connectivity receivers run before the caller reads the
		// log.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void waterfallShowsFirstReadyProviderAndTellsTheGame() throws Exception {
		// The AppLovin entry has no applovinKey, so the next line expects it dropped while the
		// other two keep their order.
		RewardedAdsService rv = launchWith("{\"provider\":\"Applovin-RV\"}", VUNGLE, UNITY);
		assertEquals("a provider without its key is left out", java.util.Arrays.asList("Vungle", "Unity-Ads"), waterfall(rv));
		assertFalse(rv.isAdReady());
		// With no provider ready, showAd reports failure.
		assertFalse(rv.showAd());

		int[] before = counts();
		// Vungle's play count is saved to prove the waterfall skipped the unready Vungle and
		// showed Unity.
		int vunglePlays = VunglePub.getInstance().getPlayCount();
		IUnityAdsListener unity = UnityAds.getListener();
		UnityAds.setReady(true);
		unity.onUnityAdsReady("z1");
		assertTrue(rv.isAdReady());
		assertTrue(rv.showAd());
		assertEquals("z1", UnityAds.getShownPlacement());
		assertEquals(vunglePlays, VunglePub.getInstance().getPlayCount());
		unity.onUnityAdsStart("z1");
		assertTrue(rv.isAdPlaying());
		unity.onUnityAdsFinish("z1", UnityAds.FinishState.COMPLETED);
		assertFalse(rv.isAdPlaying());
		// Besides show, close and reward, exactly one ready and one not-ready are expected over
		// this sequence.
		assertEquals("111110", heard(before));
	}

	@Test
	public void gameHearsReadinessOnlyWhenItFlipsAndNotReadyOffline() throws Exception {
		RewardedAdsService rv = launchWith(VUNGLE, UNITY);
		EventListener vungle = VunglePub.getInstance().getEventListeners().get(0);
		IUnityAdsListener unity = UnityAds.getListener();
		int[] before = counts();

		// The first provider to become ready flips the service to ready, which the game hears
		// once.
		vungle.onAdPlayableChanged(true);
		assertEquals("100000", heard(before));
		UnityAds.setReady(true);
		unity.onUnityAdsReady("z1");
		unity.onUnityAdsReady("other zone");
		vungle.onAdPlayableChanged(false);
		// Unity turning ready, a ready event for an unconfigured zone and Vungle going unplayable
		// leave the service ready, so nothing more is heard.
		assertEquals("one ready while any provider is", "100000", heard(before));

		setNetwork(false);
		// Going offline is heard as not ready even though Unity still has an ad.
		assertEquals("110000", heard(before));
		assertFalse(rv.isAdReady());
		setNetwork(true);
		// Back online, Unity's ad makes the service ready again, heard as a second ready.
		assertEquals("210000", heard(before));
		assertTrue(rv.isAdReady());

		unity.onUnityAdsError(UnityAds.UnityAdsError.INTERNAL_ERROR, "gone");
		// An error from Unity, now the only ready provider, flips the service to not ready.
		assertEquals("220000", heard(before));
	}

	/** One full round through a provider: its ad comes, the service shows it, and it plays to the end. */
	private abstract static class Round {
		final String name;

		Round(String name) {
			this.name = name;
		}

		/**
		 * Makes this provider's ad available and fires its loaded callback.
		 */
		abstract void load() throws Exception;

		/**
		 * Checks the SDK's own record that the service showed this provider's ad.
		 */
		abstract boolean shown() throws Exception;

		/**
		 * Fires start, reward and close in the order the SDK would.
		 */
		abstract void play() throws Exception;
	}

	@Test
	public void eachProviderLoadsShowsAndReports() throws Exception {
		// The AdColony request count is static and carries over between tests, so later checks
		// compare against this starting value.
		final int adColonyRequests = AdColony.getRequestCount();
		final RewardedAdsService rv = launchWith(VUNGLE, UNITY,
				"{\"provider\":\"Admob-RV\",\"admobKey\":\"ad1\"}",
				"{\"provider\":\"Applovin-RV\",\"applovinKey\":\"al1\"}",
				"{\"provider\":\"Flurry-RV\",\"flurryVideoSpace\":\"fs1\"}",
				"{\"provider\":\"AdColony\",\"adColonyApplicationId\":\"ac1\",\"adColonyZoneId\":\"zc1\"}",
				"{\"provider\":\"MoPub-RV\",\"moPubAdUnitId\":\"mp1\"}");
		// Every entry here has its key, so all seven providers stay in the waterfall.
		assertEquals(7, waterfall(rv).size());
		final MobileAds.RewardedVideo admob = (MobileAds.RewardedVideo) MobileAds.getRewardedVideoAdInstance(null);
		final AppLovinIncentivizedInterstitial applovin = AppLovinIncentivizedInterstitial.getLastCreated();
		// One-element arrays let the anonymous rounds set and read these values.
		final AdColonyInterstitial[] adColonyAd = new AdColonyInterstitial[1];
		final AdColonyInterstitialListener[] adColony = new AdColonyInterstitialListener[1];
		// Waits until each SDK has registered a listener or been asked for an ad before any round
		// loads.
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				FlurryAdInterstitial flurry = FlurryAdInterstitial.getLastCreated();
				return applovin.getLoadListener() != null && flurry != null && flurry.getListener() != null
						&& "ad1".equals(admob.getAdUnitId()) && AdColony.getRequestCount() > adColonyRequests;
			}
		});
		// Listener of the new AdColony request for zone zc1, waiting up to one second for it.
		adColony[0] = AdColony.awaitRequestListener("zc1", adColonyRequests, 1000);

		// Each round uses up its provider's ad before the next round loads, so showAd must pick
		// the one provider that is ready.
		Round[] rounds = {new Round("Vungle") {
			EventListener l = VunglePub.getInstance().getEventListeners().get(0);
			// Captured when the array is built, before any round has run.
			int plays = VunglePub.getInstance().getPlayCount();

			void load() {
				VunglePub.getInstance().setAdPlayable(true);
				l.onAdPlayableChanged(true);
			}

			boolean shown() {
				return VunglePub.getInstance().getPlayCount() == plays + 1;
			}

			void play() {
				l.onAdStart();
				l.onAdEnd(true, false);
				// Vungle reports itself unplayable after the ad so it no longer counts as ready in
				// later rounds.
				l.onAdPlayableChanged(false);
			}
		}, new Round("Unity-Ads") {
			IUnityAdsListener l = UnityAds.getListener();

			void load() {
				UnityAds.setReady(true);
				l.onUnityAdsReady("z1");
			}

			boolean shown() {
				// The shown placement must be z1 and Unity must no longer report an ad ready.
				return "z1".equals(UnityAds.getShownPlacement()) && !UnityAds.isReady();
			}

			void play() {
				l.onUnityAdsStart("z1");
				l.onUnityAdsFinish("z1", UnityAds.FinishState.COMPLETED);
			}
		}, new Round("Admob-RV") {
			int shows = admob.getShowCount();

			void load() {
				admob.setLoaded(true);
				admob.getListener().onRewardedVideoAdLoaded();
			}

			boolean shown() {
				// Runs pending main-looper tasks before the show count is checked.
				shadowOf(Looper.getMainLooper()).idle();
				return admob.getShowCount() == shows + 1;
			}

			void play() {
				admob.getListener().onRewardedVideoStarted();
				admob.getListener().onRewarded(null);
				admob.getListener().onRewardedVideoAdClosed();
			}
		}, new Round("Applovin-RV") {
			void load() {
				applovin.setAdReadyToDisplay(true);
				applovin.getLoadListener().adReceived(AD);
			}

			boolean shown() {
				return applovin.getDisplayListener() != null && !applovin.isAdReadyToDisplay();
			}

			void play() {
				applovin.getDisplayListener().adDisplayed(AD);
				applovin.getRewardListener().userRewardVerified(AD, Collections.emptyMap());
				applovin.getDisplayListener().adHidden(AD);
			}
		}, new Round("Flurry-RV") {
			FlurryAdInterstitial ad = FlurryAdInterstitial.getLastCreated();

			void load() {
				ad.setReady(true);
				ad.getListener().onFetched(ad);
			}

			boolean shown() {
				return ad.getDisplayCount() == 1;
			}

			void play() {
				ad.getListener().onDisplay(ad);
				ad.getListener().onVideoCompleted(ad);
				ad.getListener().onClose(ad);
			}
		}, new Round("AdColony") {
			void load() {
				adColonyAd[0] = new AdColonyInterstitial("zc1");
				adColony[0].onRequestFilled(adColonyAd[0]);
			}

			boolean shown() {
				return adColonyAd[0].isShown();
			}

			void play() {
				adColony[0].onOpened(adColonyAd[0]);
				AdColony.getRewardListener().onReward(new AdColonyReward(true, "zc1"));
				adColony[0].onClosed(adColonyAd[0]);
			}
		}, new Round("MoPub-RV") {
			void load() {
				MoPubRewardedVideos.setHasRewardedVideo("mp1", true);
				MoPubRewardedVideos.getListener().onRewardedVideoLoadSuccess("mp1");
			}

			boolean shown() {
				return "mp1".equals(MoPubRewardedVideos.getShown());
			}

			void play() {
				MoPubRewardedVideos.getListener().onRewardedVideoStarted("mp1");
				MoPubRewardedVideos.getListener().onRewardedVideoCompleted(Collections.singleton("mp1"), new MoPubReward(true));
				MoPubRewardedVideos.getListener().onRewardedVideoClosed("mp1");
			}
		}};

		// Every round starts not ready and must be heard as exactly "111110".
		for (Round round : rounds) {
			int[] before = counts();
			assertFalse(round.name, rv.isAdReady());
			round.load();
			assertTrue(round.name, rv.isAdReady());
			assertTrue(round.name, rv.showAd());
			assertTrue(round.name + " shows its ad", round.shown());
			round.play();
			assertEquals(round.name, "111110", heard(before));
		}
	}

	@Test
	public void applovinRewardsOnlyTheAdThatEarnedIt() throws Exception {
		RewardedAdsService rv = launchWith("{\"provider\":\"Applovin-RV\",\"applovinKey\":\"al2\"}");
		final AppLovinIncentivizedInterstitial applovin = AppLovinIncentivizedInterstitial.getLastCreated();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return applovin.getLoadListener() != null;
			}
		});
		int[] before = counts();
		// Two rounds on the same provider: the first earns its reward, the second is closed
		// without one.
		for (boolean verified : new boolean[] {true, false}) {
			applovin.setAdReadyToDisplay(true);
			applovin.getLoadListener().adReceived(AD);
			assertTrue(rv.showAd());
			applovin.getDisplayListener().adDisplayed(AD);
			if (verified) {
				applovin.getRewardListener().userRewardVerified(AD, Collections.emptyMap());
			}
			applovin.getDisplayListener().adHidden(AD);
		}
		// Two each of ready, not ready, will show and close; one reward for the verified round and
		// one no-reward for the other.
		assertEquals("222211", heard(before));
	}
}
