package com.privotec.publishingsdk.banners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.privotec.publishingsdk.core.AppLifeCycleDelegate;
import com.privotec.publishingsdk.core.AppLifeCycleMgr;
import com.privotec.publishingsdk.core.AppLifeCycleResumeState;
import com.privotec.publishingsdk.core.PublishingSDKAppInfo;
import com.privotec.publishingsdk.core.utils.Utils;
import com.privotec.publishingsdk.services.Banners;
import com.privotec.publishingsdk.services.BannersDelegate;
import com.privotec.publishingsdk.services.ConfigurationFetcherDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The banners service. The settings' "bannersProviders" list ([{provider: "admob" | "houseAds" |
 * "applovin" | "inmobi" | "millennial" | "mopub", adKey, attributes}]) is a waterfall: the first provider loads, and a failure moves on to the
 * next. A shown banner is placed by its service at the top or bottom of the app's layout; the app
 * hears shown, hidden, failed and configuration updates through its BannersDelegate. With an
 * adDisplayTime above 0 (seconds) a shown banner asks for a new ad after that time.
 */
public class BannersImpl implements Banners, BannersInternalDelegate, ConfigurationFetcherDelegate {
	private static final String TAG = BannersImpl.class.getSimpleName();

	private final PublishingSDKAppInfo mAppInfo;
	private final BannersConfiguration mConfig;
	private final BannersDelegate mDelegate;
	private final ViewGroup mContainer;
	private final String mStore;
	private final String mOrientation;
	/**
	 * One-element array shared with the providers, so they see the value this receiver writes.
	 */
	private final boolean[] mConnectivity = {false};
	/**
	 * The refresh timer runs on the main thread, where the views live.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final BlockingView mBlockingView;
	private List<AdsService> mServices = new ArrayList<AdsService>();
	/**
	 * Position in the waterfall. It goes back to 0 once the last provider fails.
	 */
	private int mIndex;
	private boolean mShowRequested;
	private boolean mShown;

	/**
	 * Does nothing once the banner is hidden or the list has been rebuilt shorter than the index.
	 */
	private final Runnable mRefresh = new Runnable() {
		@Override
		public void run() {
			if (mShown && mIndex < mServices.size()) {
				mServices.get(mIndex).requestNewAd();
			}
		}
	};

	public BannersImpl(PublishingSDKAppInfo appInfo, Map<String, Object> config, String store, String orientation,
			AppLifeCycleMgr appLifeCycleMgr, BannersDelegate delegate, ViewGroup container) {
		mAppInfo = appInfo;
		mDelegate = delegate;
		mContainer = container;
		mStore = store;
		mOrientation = orientation;
		mConfig = new BannersConfiguration(config, this);
		// Built before the providers, which all get this same blocking view.
		mBlockingView = new BlockingView(appInfo.getActivity(), mConfig, (int) getAdHeight());
		mConnectivity[0] = Utils.isNetworkAvailable(appInfo.getActivity());
		appInfo.getActivity().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				boolean wasConnected = mConnectivity[0];
				mConnectivity[0] = Utils.isNetworkAvailable(mAppInfo.getActivity());
				// Loads only on a change from offline to online, not on every broadcast.
				if (mConnectivity[0] && !wasConnected) {
					loadAd();
				}
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		appLifeCycleMgr.register(new AppLifeCycleDelegate() {
			@Override
			public void onPaused() {
				for (AdsService service : mServices) {
					// Only house ads follow the app's pause and resume.
					if (service instanceof HouseAdsService) {
						((HouseAdsService) service).onPaused();
					}
				}
			}

			@Override
			public void onResume(AppLifeCycleResumeState state) {
				for (AdsService service : mServices) {
					if (service instanceof HouseAdsService) {
						((HouseAdsService) service).onResume();
					}
				}
			}
		});
		// Loads from the local settings now; a fetched configuration triggers another reload.
		reload();
	}

	/** Builds the providers the settings name, in their order, and starts loading the first. */
	private void reload() {
		// The old providers' banners are hidden before the list is replaced.
		for (AdsService service : mServices) {
			service.hide();
		}
		mServices = new ArrayList<AdsService>();
		mIndex = 0;
		mShown = false;
		JSONArray providers = mConfig.getJSONArray("bannersProviders");
		for (int i = 0; providers != null && i < providers.length(); i++) {
			JSONObject provider = providers.optJSONObject(i);
			// An entry that is not an object has an empty name and is logged as unknown.
			String name = provider == null ? "" : provider.optString("provider");
			AdsService service = null;
			if (name.equalsIgnoreCase("admob")) {
				service = new AdMobAdsService(mConnectivity, provider.optString("adKey"), name, mOrientation, provider.optJSONObject("attributes"));
			} else if (name.equalsIgnoreCase("houseAds")) {
				service = new HouseAdsService(mStore, mOrientation);
			} else if (name.matches("(?i)applovin|inmobi|millennial|mopub")) {
				// For example, "inmobi" loads the class
				// com.privotec.publishingsdk.adsproviders.inmobi.InMobiAdsProviders by name.
				String network = name.equalsIgnoreCase("applovin") ? "AppLovin" : name.equalsIgnoreCase("inmobi") ? "InMobi"
						: name.equalsIgnoreCase("mopub") ? "MoPub" : "Millennial";
				service = new NativeAdsService(mConnectivity, provider.optString("adKey"), name,
						"com.privotec.publishingsdk.adsproviders." + network.toLowerCase() + "." + network + "AdsProviders", mOrientation);
			} else {
				Log.e(TAG, "unknown banners provider: " + name);
			}
			if (service != null) {
				service.initialize(this, mConfig, mAppInfo, mBlockingView, mContainer);
				service.reloadConfiguration();
				mServices.add(service);
			}
		}
		loadAd();
	}

	/** Loads the current provider's ad on the UI thread, moving on past providers that can't load. */
	private void loadAd() {
		mAppInfo.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A provider whose loadAd returns false is skipped at once, and the next one is
				// tried.
				while (mIndex < mServices.size() && !mServices.get(mIndex).loadAd()) {
					mIndex++;
				}
				if (mIndex >= mServices.size()) {
					// After the whole list fails, the next load starts again at the first
					// provider.
					mIndex = 0;
					mDelegate.onBannerFailed();
				}
			}
		});
	}

	@Override
	public void onConfigurationFetched(boolean succeed) {
		// reload touches views, so it runs on the UI thread whether or not the fetch succeeded.
		mAppInfo.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				reload();
				mDelegate.onBannerConfigurationUpdate();
			}
		});
	}

	@Override
	public void onBannerReady(AdsService service) {
		// Only the current provider counts, and only if a show was requested and nothing is up
		// yet.
		if (mIndex < mServices.size() && mServices.get(mIndex) == service && mShowRequested && !mShown) {
			show();
		}
	}

	@Override
	public void onBannerFailed(AdsService service) {
		// Failures from providers that are no longer current are ignored.
		if (mIndex < mServices.size() && mServices.get(mIndex) == service) {
			boolean wasShown = mShown;
			service.hide();
			mShown = false;
			mIndex++;
			// The next provider starts loading before the app hears that the banner was hidden.
			loadAd();
			if (wasShown) {
				mDelegate.onBannerHidden();
			}
		}
	}

	/** Shows the current provider's banner if it is ready; otherwise it shows once one is. */
	@Override
	public boolean show() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// the game and the billing call from their own threads; the views are touched on the UI thread
			FutureTask<Boolean> show = new FutureTask<Boolean>(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return show();
				}
			});
			mAppInfo.getActivity().runOnUiThread(show);
			try {
				return show.get();
			} catch (InterruptedException | ExecutionException e) {
				Log.e(TAG, "banner show failed: " + e);
				return false;
			}
		}
		// Remembered so that onBannerReady shows the banner once one arrives.
		mShowRequested = true;
		if (mShown) {
			return true;
		}
		if (mIndex < mServices.size() && mServices.get(mIndex).isReady() && mServices.get(mIndex).show()) {
			mShown = true;
			mDelegate.onBannerShown();
			// Defaults to 30 seconds. A value of 0 or less turns the refresh off.
			int displayTime = mConfig.getInt("adDisplayTime", 30);
			if (displayTime > 0) {
				// Keeps at most one refresh pending.
				mHandler.removeCallbacks(mRefresh);
				// For example, 30 becomes 30000 ms. The long multiply avoids int overflow.
				mHandler.postDelayed(mRefresh, displayTime * 1000L);
			}
		}
		return mShown;
	}

	@Override
	public void hide() {
		// Cleared at once on the caller's thread, so a banner becoming ready will not show. The
		// views follow on the UI thread.
		mShowRequested = false;
		mHandler.removeCallbacks(mRefresh);
		// the views are touched on the UI thread (a purchase hides the banner from a background task)
		mAppInfo.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mIndex < mServices.size()) {
					mServices.get(mIndex).hide();
				}
				if (mShown) {
					mShown = false;
					mDelegate.onBannerHidden();
				}
			}
		});
	}

	@Override
	public boolean isShown() {
		return mShown;
	}

	@Override
	public boolean isActive() {
		// True when the settings named at least one provider that could be built.
		return !mServices.isEmpty();
	}

	/** The banner's height in dp for this screen: 50, 60 or 90. */
	@Override
	public float getAdHeight() {
		switch (Utils.calculateBannerSize(mAppInfo.getActivity(), mOrientation)) {
			case BannerSizeLarge:
				return 90;
			case BannerSizeMedium:
				return 60;
			default:
				return 50;
		}
	}

	@Override
	public boolean isAlignedToTop() {
		return mConfig.getBool("showAdsAtTop", false);
	}

	@Override
	public boolean isBlockingViewNeeded() {
		return mBlockingView.showBlockingAdsView();
	}

	/** "scaleScene" in the banners settings: the game shrinks its scene to leave room for the banner. */
	@Override
	public boolean shouldScaleScene() {
		return mConfig.getBool("scaleScene", false);
	}

	public boolean onlyAdMobIsConfigured() {
		for (AdsService service : mServices) {
			if (!(service instanceof AdMobAdsService)) {
				return false;
			}
		}
		// False when there are no providers at all.
		return !mServices.isEmpty();
	}
}
