package com.privotec.publishingsdk.core;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.RelativeLayout;

import com.privotec.publishingsdk.analytics.AnalyticsImpl;
import com.privotec.publishingsdk.appsflyer.AppsFlyerImpl;
import com.privotec.publishingsdk.banners.BannersImpl;
import com.privotec.publishingsdk.configurationfetcher.ConfigurationFetcherImpl;
import com.privotec.publishingsdk.configurationfetcher.ExternalConfiguration;
import com.privotec.publishingsdk.core.utils.LocationInternalDelegate;
import com.privotec.publishingsdk.core.utils.PSDKTimeManager;
import com.privotec.publishingsdk.core.utils.PublishingSDKAppLogger;
import com.privotec.publishingsdk.crashTool.CrashToolImpl;
import com.privotec.publishingsdk.gld.GameLevelDataImpl;
import com.privotec.publishingsdk.monetization.appshelf.AppShelfServiceImpl;
import com.privotec.publishingsdk.monetization.chartboost.ChartboostImpl;
import com.privotec.publishingsdk.monetization.interstitials.InterstitialsImpl;
import com.privotec.publishingsdk.monetization.locationmgr.LocationMgrImpl;
import com.privotec.publishingsdk.monetization.promotionpage.PromotionPageImpl;
import com.privotec.publishingsdk.rewardedads.RewardedAdsServiceImpl;
import com.privotec.publishingsdk.services.AnalyticsDelegate;
import com.privotec.publishingsdk.services.AppShelfService;
import com.privotec.publishingsdk.services.AppsFlyer;
import com.privotec.publishingsdk.services.Banners;
import com.privotec.publishingsdk.services.BannersDelegate;
import com.privotec.publishingsdk.services.ConfigurationDelegate;
import com.privotec.publishingsdk.services.ConfigurationFetcher;
import com.privotec.publishingsdk.services.CrashTool;
import com.privotec.publishingsdk.services.ExternalConfigurationService;
import com.privotec.publishingsdk.services.GameLevelData;
import com.privotec.publishingsdk.services.InAppDelegate;
import com.privotec.publishingsdk.services.InAppPurchase;
import com.privotec.publishingsdk.services.InAppPurchaseInternal;
import com.privotec.publishingsdk.services.InternalService;
import com.privotec.publishingsdk.services.LocationMgr;
import com.privotec.publishingsdk.services.LocationMgrDelegate;
import com.privotec.publishingsdk.services.PurchaseValidation;
import com.privotec.publishingsdk.services.PurchaseValidationImpl;
import com.privotec.publishingsdk.services.RewardedAdsDelegate;
import com.privotec.publishingsdk.services.RewardedAdsService;
import com.privotec.publishingsdk.services.RuntimeConfig;
import com.privotec.publishingsdk.services.RuntimeConfigImpl;
import com.privotec.publishingsdk.services.SocialGameDelegate;
import com.privotec.publishingsdk.services.SocialGameService;
import com.privotec.publishingsdk.services.SplashDelegate;
import com.privotec.publishingsdk.services.UserData;
import com.privotec.publishingsdk.services.UserDataImpl;
import com.privotec.publishingsdk.services.WebViewDelegate;
import com.privotec.publishingsdk.splash.SplashImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The PSDK's entry point. The app hands over its delegates through the static setters, then calls
 * start, which builds the PSDK's services from the bundled PSDK configuration
 * (assets/psdkConfiguration.json) and keeps the one running instance for instance().
 *
 * The bundled configuration's top level holds the PSDK-wide settings ("gamePlatformVersion",
 * "gameEngine", "images" for the splash) and one section per service type ("global", "experiment",
 * "configurationFetcher" with the fetcher's own serverDomain / workWithHttps, ...).
 */
public class ServiceManager {
	private static final String TAG = ServiceManager.class.getSimpleName();

	private static final String PSDK_CONFIGURATION_ASSET = "psdkConfiguration.json";
	private static final String CONFIG_GLOBAL = "global";
	private static final String CONFIG_EXPERIMENT = "experiment";
	private static final String CONFIG_CONFIGURATION_FETCHER = "configurationFetcher";
	private static final String CONFIG_EXTERNAL_CONFIGURATION = "externalConfiguration";
	private static final String CONFIG_PURCHASE_VALIDATION = "purchaseValidation";
	private static final String CONFIG_REWARDED_ADS = "rewardedAds";
	private static final String CONFIG_STORE = "store";
	private static final String CONFIG_GAME_PLATFORM_VERSION = "gamePlatformVersion";
	private static final String CONFIG_GAME_ENGINE = "gameEngine";
	private static final String GAME_ENGINE_UNITY = "unity";
	private static final String CONFIG_ANALYTICS = "analytics";
	private static final String CONFIG_CRASH_TOOL = "crashTool";
	private static final String CONFIG_APPS_FLYER = "appsFlyer";

	/**
	 * Set before build, so services can reach the PSDK through instance() while it is built. It is
	 * cleared only when build throws.
	 */
	private static ServiceManager sInstance;

	// Delegates handed over by the app before start.
	private static RewardedAdsDelegate sRewardedAdsDelegate;
	private static SocialGameDelegate sSocialGameDelegate;
	private static InAppDelegate sInAppDelegate;
	private static RelativeLayout sBannersLayout;
	private static BannersDelegate sBannersDelegate;
	private static WebViewDelegate sWebViewDelegate;
	private static LocationMgrDelegate sLocationMgrDelegate;
	private static ConfigurationDelegate sConfigurationDelegate;
	private static SplashDelegate sSplashDelegate;
	private static AnalyticsDelegate sAnalyticsDelegate;

	private final Activity mActivity;
	/**
	 * Set through onDestroy. A destroyed instance is not returned by start; a new one is built
	 * instead.
	 */
	private boolean mDestroyed;
	/**
	 * Written on the configuration-ready thread and read on the thread that delivers resumes;
	 * volatile makes the write visible there. This class never clears it.
	 */
	private volatile boolean mAppReported;
	private String mLanguage;
	/**
	 * The parts setLanguage reaches, in build order: the configuration fetcher, analytics, then
	 * game level data.
	 */
	private final List<Language> mLanguageServices = new ArrayList<Language>();

	private PublishingSDKAppInfo mAppInfo;
	private DelegateSyncMgr mDelegateSync;
	private AppLifeCycleMgr mAppLifeCycleMgr;
	private ConfigurationFetcherImpl mConfigurationFetcher;
	private GlobalData mGlobalData;
	private PSDKTimeManager mPsdkTimeManager;
	private PublishingSDKAppLogger mLogger;
	private ExternalConfiguration mExternalConfiguration;
	private PurchaseValidationImpl mPurchaseValidation;
	private GameLevelDataImpl mGameLevelData;

	private AnalyticsImpl mAnalytics;
	private LocationMgr mLocationMgr;
	private RuntimeConfig mRuntimeConfig;
	private Banners mBanners;
	private RewardedAdsService mRewardedAdsService;
	// Nothing builds a social game service: it stays null.
	private SocialGameService mSocialGameService;
	private AppShelfService mAppShelfService;
	private InAppPurchase mInAppPurchase;
	private AppsFlyer mAppsFlyer;
	private UserData mUserData;
	private CrashTool mCrashTool;

	private ServiceManager(Activity activity, String language) {
		mActivity = activity;
		mLanguage = language;
	}

	/**
	 * Builds the PSDK once and returns it; a second call returns the running instance. Returns null
	 * when the PSDK could not be built.
	 */
	public static synchronized ServiceManager start(Activity activity, StartupDelegate startup, String language) {
		if (sInstance != null && !sInstance.mDestroyed) {
			return sInstance;
		}

		// The instance is readable before its services are built: the typed configuration helpers
		// they construct look up the configuration fetcher through instance().
		ServiceManager sm = new ServiceManager(activity, language);
		sInstance = sm;
		try {
			sm.build(startup);
		} catch (RuntimeException e) {
			Log.e(TAG, "PSDK start failed: " + e);
			// A failed start leaves no instance behind, so the next start tries again.
			sInstance = null;
			return null;
		}
		return sm;
	}

	public static ServiceManager instance() {
		return sInstance;
	}

	private void build(StartupDelegate startup) {
		// Never null. A missing or unreadable asset gives an empty object, and every section then
		// gets an empty map.
		JSONObject psdkConfiguration = loadPsdkConfiguration();
		JSONObject globalConfiguration = psdkConfiguration.optJSONObject(CONFIG_GLOBAL);
		JSONObject experimentConfiguration = psdkConfiguration.optJSONObject(CONFIG_EXPERIMENT);
		// Without a "global" section or a "store" value, the store passed on is null.
		String store = globalConfiguration != null ? globalConfiguration.optString(CONFIG_STORE, null) : null;
		String sdkVersion = psdkConfiguration.optString(CONFIG_GAME_PLATFORM_VERSION, "");
		String gameEngine = psdkConfiguration.optString(CONFIG_GAME_ENGINE, "");
		String orientation = getOrientation();

		mAppInfo = new PublishingSDKAppInfo(mActivity);
		// Built from the delegates set so far. A setter called after start does not reach this
		// instance.
		mDelegateSync = new DelegateSyncMgr(startup, sLocationMgrDelegate, sConfigurationDelegate, sWebViewDelegate);
		mAppLifeCycleMgr = new AppLifeCycleMgr(mDelegateSync, mActivity);
		mAppLifeCycleMgr.register(mDelegateSync);
		// A return within the session brings no configuration load: the app, once reported ready,
		// is reported ready again (a stop clears that), so the resume's startup thread goes on.
		mAppLifeCycleMgr.register(new AppLifeCycleDelegate() {
			@Override
			public void onResume(AppLifeCycleResumeState state) {
				if (state == AppLifeCycleResumeState.ALCRS_RESUME && mAppReported) {
					mAppLifeCycleMgr.appIsReady();
				}
			}
		});

		Map<String, Object> fetcherConfig = sectionMap(psdkConfiguration, CONFIG_CONFIGURATION_FETCHER);
		mConfigurationFetcher = new ConfigurationFetcherImpl(mAppInfo, mAppLifeCycleMgr, mLanguage, store, fetcherConfig,
				sdkVersion, gameEngine, orientation, new ConfigurationDelegate() {
					@Override
					public void onConfigurationLoaded() {
						onPsdkConfigurationLoaded();
					}
				});
		mLanguageServices.add(mConfigurationFetcher);

		// Must follow the lifecycle manager: buildAnalytics reads its session number.
		buildAnalytics(psdkConfiguration, store, sdkVersion);

		mGlobalData = new GlobalData(mAppInfo, orientation, mAppLifeCycleMgr, experimentConfiguration, globalConfiguration);

		mPsdkTimeManager = new PSDKTimeManager(mAppInfo);
		mAppLifeCycleMgr.register(mPsdkTimeManager);

		// Must follow GlobalData, which supplies the store.
		mLogger = new PublishingSDKAppLogger(mGlobalData.getStore(), mAppInfo);
		mAppLifeCycleMgr.register(mLogger);

		// Its providers come from the fetched "rewardedAds" configuration, the bundled section
		// standing in until one is fetched.
		mRewardedAdsService = new RewardedAdsServiceImpl(sRewardedAdsDelegate,
				sectionMap(psdkConfiguration, CONFIG_REWARDED_ADS), mActivity, mAppLifeCycleMgr);

		mAppLifeCycleMgr.setSplash(new SplashImpl(mActivity, mAppLifeCycleMgr, orientation, psdkConfiguration,
				Boolean.valueOf(GAME_ENGINE_UNITY.equalsIgnoreCase(gameEngine)), sSplashDelegate));

		mExternalConfiguration = new ExternalConfiguration(sectionMap(psdkConfiguration, CONFIG_EXTERNAL_CONFIGURATION));
		mPurchaseValidation = new PurchaseValidationImpl(mAppInfo, mGlobalData.getStore(),
				sectionMap(psdkConfiguration, CONFIG_PURCHASE_VALIDATION));
		mInAppPurchase = new InAppPurchaseInternal();
		mRuntimeConfig = new RuntimeConfigImpl(mAppInfo);
		mUserData = new UserDataImpl(mActivity);

		// Game level data is made only here: its constructor is private.
		try {
			Constructor<GameLevelDataImpl> gld = GameLevelDataImpl.class.getDeclaredConstructor(android.content.Context.class);
			gld.setAccessible(true);
			mGameLevelData = gld.newInstance(mActivity);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("game level data cannot be built", e);
		}
		mGameLevelData.init(mLanguage, null);
		mLanguageServices.add(mGameLevelData);
		// Comes last: the location manager and its sources use mAppInfo, mAppLifeCycleMgr and
		// mDelegateSync built above.
		buildMonetization(psdkConfiguration, store, orientation);
	}

	/**
	 * The banners, the location manager and the popup sources it routes to, each reading its own
	 * section of the bundled configuration under the fetched one. The location manager and
	 * Chartboost are built through their private constructors.
	 */
	private void buildMonetization(JSONObject psdkConfiguration, String store, String orientation) {
		// Without a banners delegate, no banners are built and getBanners returns null; the layout
		// alone is not enough.
		if (sBannersDelegate != null) {
			mBanners = new BannersImpl(mAppInfo, sectionMap(psdkConfiguration, "banners"), store, orientation, mAppLifeCycleMgr,
					sBannersDelegate, sBannersLayout);
		}
		try {
			Constructor<LocationMgrImpl> locationMgrCtor = LocationMgrImpl.class.getDeclaredConstructor(
					PublishingSDKAppInfo.class, Map.class, AppLifeCycleMgr.class, DelegateSyncMgr.class);
			locationMgrCtor.setAccessible(true);
			LocationMgrImpl locationMgr = locationMgrCtor.newInstance(mAppInfo, sectionMap(psdkConfiguration, "locationMgr"),
					mAppLifeCycleMgr, mDelegateSync);
			mLocationMgr = locationMgr;

			Constructor<ChartboostImpl> chartboostCtor = ChartboostImpl.class.getDeclaredConstructor(
					PublishingSDKAppInfo.class, Map.class, LocationInternalDelegate.class);
			chartboostCtor.setAccessible(true);
			// locationMgr is each source's delegate, and also the object the source is added to.
			locationMgr.addSource("chartboost", chartboostCtor.newInstance(mAppInfo, sectionMap(psdkConfiguration, "chartboost"), locationMgr));
			locationMgr.addSource("interstitial", new InterstitialsImpl(mAppInfo, sectionMap(psdkConfiguration, "interstitial"),
					mAppLifeCycleMgr, "", locationMgr));
			AppShelfServiceImpl appShelf = new AppShelfServiceImpl(mAppInfo, sectionMap(psdkConfiguration, "appShelf"), store,
					orientation, locationMgr, sWebViewDelegate);
			mAppShelfService = appShelf;
			locationMgr.addSource("appShelf", appShelf);
			locationMgr.addSource("promotionPage", new PromotionPageImpl(mAppInfo, sectionMap(psdkConfiguration, "promotionPage"), store,
					locationMgr, sWebViewDelegate, sInAppDelegate));
		} catch (ReflectiveOperationException e) {
			// Wrapped as a RuntimeException, so start catches it and returns null.
			throw new IllegalStateException("location manager not built", e);
		}
	}

	/** A section of the bundled configuration as a map; empty when the section is missing. */
	private Map<String, Object> sectionMap(JSONObject psdkConfiguration, String section) {
		JSONObject json = psdkConfiguration.optJSONObject(section);
		try {
			// Always a new mutable map, so a caller may add entries to it, as buildAnalytics does.
			return json != null ? JsonObjectToMap(json) : new HashMap<String, Object>();
		} catch (JSONException e) {
			Log.e(TAG, section + " settings unreadable: " + e.getMessage());
			return new HashMap<String, Object>();
		}
	}

	/**
	 * Analytics, the crash tool and AppsFlyer, each registered with the configuration fetcher for
	 * its own configuration type; the bundled configuration's section of that name is the local
	 * fallback. The analytics agents also read the PSDK-wide values the bundled section leaves out.
	 */
	private void buildAnalytics(JSONObject psdkConfiguration, String store, String sdkVersion) {
		Map<String, Object> analyticsConfig = sectionMap(psdkConfiguration, CONFIG_ANALYTICS);
		// Values in the bundled analytics section win. These only fill keys it lacks, and null
		// values are skipped: with no store, "store" stays absent.
		putIfAbsent(analyticsConfig, CONFIG_STORE, store);
		putIfAbsent(analyticsConfig, CONFIG_GAME_PLATFORM_VERSION, sdkVersion);
		putIfAbsent(analyticsConfig, "psdkLang", mLanguage);
		// Session number 0 is taken as the first session after install.
		putIfAbsent(analyticsConfig, "isFirstSessionAfterInstall", mAppLifeCycleMgr.getSessionNumber() == 0);
		AnalyticsImpl analytics = new AnalyticsImpl(mAppInfo, analyticsConfig, new AnalyticsDelegate() {
			@Override
			public void onRequestEngagementComplete(String decisionPoint, JSONObject json) {
				if (sAnalyticsDelegate != null) {
					sAnalyticsDelegate.onRequestEngagementComplete(decisionPoint, json);
				} else {
					Log.w(TAG, "no analytics delegate for the engagement of " + decisionPoint);
				}
			}
		}, mAppLifeCycleMgr) {
		};
		mAnalytics = analytics;
		mLanguageServices.add(analytics);

		mCrashTool = new CrashToolImpl(mAppInfo, sectionMap(psdkConfiguration, CONFIG_CRASH_TOOL), CONFIG_CRASH_TOOL);

		JSONObject appsFlyer = psdkConfiguration.optJSONObject(CONFIG_APPS_FLYER);
		// Without an "appsFlyer" section, the key is null and purchase tracking is off.
		mAppsFlyer = new AppsFlyerImpl(mAppInfo, appsFlyer != null ? appsFlyer.optString("appsFlyerKey", null) : null,
				appsFlyer != null && appsFlyer.optBoolean("enablePurchaseTracking", false), mAppLifeCycleMgr);
	}

	private static void putIfAbsent(Map<String, Object> map, String key, Object value) {
		if (value != null && !map.containsKey(key)) {
			map.put(key, value);
		}
	}

	/**
	 * A configuration load has finished: the app's configuration delegate hears it, the app's
	 * startup delegate is told the configuration is ready, and once the app has handled that it is
	 * ready for the PSDK (which lets the splash go and the PSDK ready signal follow). This runs on
	 * its own thread because the app's handling waits for its game surface.
	 */
	private void onPsdkConfigurationLoaded() {
		// This one is queued for the worker, so it is held while the app is paused. The readiness
		// steps that follow are not.
		mDelegateSync.onConfigurationLoaded();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocks this thread until the app's delegate has handled it. Only then is the app
				// marked reported and ready.
				mDelegateSync.onConfigurationReady();
				// Set here and never cleared in this class, so each later plain resume reports the
				// app ready again.
				mAppReported = true;
				mAppLifeCycleMgr.appIsReady();
			}
		}, "PSDK-ConfigurationReady").start();
	}

	private JSONObject loadPsdkConfiguration() {
		InputStream in = null;
		try {
			in = mActivity.getAssets().open(PSDK_CONFIGURATION_ASSET);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// With a 4096-byte buffer, read returns at least 1 until the end of the stream, where
			// it returns -1. So the loop stops only at the end.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return new JSONObject(out.toString("UTF-8"));
		} catch (IOException e) {
			Log.e(TAG, "no bundled PSDK configuration (" + PSDK_CONFIGURATION_ASSET + "): " + e.getMessage());
		} catch (JSONException e) {
			Log.e(TAG, "bundled PSDK configuration unreadable: " + e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing left to do
				}
			}
		}
		// Reached only after an error: the PSDK starts with no bundled settings.
		return new JSONObject();
	}

	private String getOrientation() {
		// Every orientation other than portrait, including square and undefined, counts as
		// landscape.
		return mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
				? "portrait" : "landscape";
	}

	// Delegates, handed over before start.

	public static void setRewardedAdsDelegate(RewardedAdsDelegate delegate) {
		sRewardedAdsDelegate = delegate;
	}

	public static void setSocialGameDelegate(SocialGameDelegate delegate) {
		sSocialGameDelegate = delegate;
	}

	public static void setInAppDelegate(InAppDelegate delegate) {
		sInAppDelegate = delegate;
	}

	/**
	 * The layout is used only when a delegate is set as well.
	 */
	public static void setBannersDelegateAndLayout(RelativeLayout layout, BannersDelegate delegate) {
		sBannersLayout = layout;
		sBannersDelegate = delegate;
	}

	public static void setWebViewDelegate(WebViewDelegate delegate) {
		sWebViewDelegate = delegate;
	}

	public static void setLocationMgrDelegate(LocationMgrDelegate delegate) {
		sLocationMgrDelegate = delegate;
	}

	public static void setConfigurationDelegate(ConfigurationDelegate delegate) {
		sConfigurationDelegate = delegate;
	}

	public static void setSplashDelegate(SplashDelegate delegate) {
		sSplashDelegate = delegate;
	}

	/** Hears the answers to Analytics.requestEngagement. */
	public static void setAnalyticsDelegate(AnalyticsDelegate delegate) {
		sAnalyticsDelegate = delegate;
	}

	// Services.

	public AppLifeCycleMgr getAppLifeCycleMgr() {
		return mAppLifeCycleMgr;
	}

	public Analytics getAnalytics() {
		return mAnalytics;
	}

	public AnalyticsExt getAnalyticsExt() {
		return mAnalytics;
	}

	public InternalService getGlobalData() {
		return mGlobalData;
	}

	public GlobalData.Audience getAudience() {
		// Null until build has made GlobalData.
		return mGlobalData != null ? mGlobalData.getAudience() : null;
	}

	public ConfigurationFetcher getConfigurationFetcher() {
		return mConfigurationFetcher;
	}

	public LocationMgr getLocationMgr() {
		return mLocationMgr;
	}

	public PSDKTimeManager getPsdkTimeManager() {
		return mPsdkTimeManager;
	}

	public PublishingSDKAppLogger getLogger() {
		return mLogger;
	}

	public RuntimeConfig getRuntimeConfig() {
		return mRuntimeConfig;
	}

	public Banners getBanners() {
		return mBanners;
	}

	public RewardedAdsService getRewardedAdsService() {
		return mRewardedAdsService;
	}

	public SocialGameService getSocialGameService() {
		return mSocialGameService;
	}

	public AppShelfService getAppShelfService() {
		return mAppShelfService;
	}

	public InAppPurchase getInAppPurchase() {
		return mInAppPurchase;
	}

	public AppsFlyer getAppsFlyer() {
		return mAppsFlyer;
	}

	public ExternalConfigurationService getExternalConfiguration() {
		return mExternalConfiguration;
	}

	public PurchaseValidation getPurchaseValidation() {
		return mPurchaseValidation;
	}

	public GameLevelData getGameLevelData() {
		return mGameLevelData;
	}

	public CrashTool getCrashTool() {
		return mCrashTool;
	}

	public UserData getUserData() {
		return mUserData;
	}

	/**
	 * Returns the sync manager, typed as the StartupDelegate it passes calls on to.
	 */
	public StartupDelegate getDelegateSync() {
		return mDelegateSync;
	}

	public String getLanguage() {
		return mLanguage;
	}

	/** The app's selected language, passed on to every PSDK part that follows it. */
	public void setLanguage(String language) {
		// Stored first, so getLanguage has the new value even if a part throws while being told.
		mLanguage = language;
		for (Language service : mLanguageServices) {
			service.setLanguage(language);
		}
	}

	/** 0 None, 1 Error, 2 Warning, 3 Info: the highest level the PSDK logger keeps. */
	public void setLogLevel(int logLevel) {
		if (mLogger != null) {
			// Written directly into the logger. Before build has made the logger, the level is
			// dropped.
			mLogger.mLogLevel = logLevel;
		}
	}

	/** The object's top-level entries; nested objects and arrays are kept as they are. */
	public Map<String, Object> JsonObjectToMap(JSONObject json) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// A JSON null is kept as JSONObject.NULL, not as a Java null.
			map.put(key, json.get(key));
		}
		return map;
	}

	/**
	 * Loads an ad-provider class named in the configuration through the app's class loader, for
	 * classes the PSDK's own loader does not see.
	 */
	public Class<?> loadAdProviderClass(String className) throws ClassNotFoundException {
		// Passing true runs the class's static initializers on load.
		return Class.forName(className, true, mActivity.getClassLoader());
	}

	/** There is no Unity engine in this app: a message gets no reply. */
	public String unitySyncMessageWithReturn(String method, String jsonArg) {
		Log.w(TAG, "no Unity engine for message " + method);
		return null;
	}

	/** There is no Unity engine in this app: the message is dropped. */
	public void unitySyncMessage(String method, String jsonArg) {
		Log.w(TAG, "no Unity engine for message " + method);
	}

	/**
	 * Called by AppLifeCycleMgr (by reflection) after its delegates' onDestroy: the activity is
	 * gone, so the next start builds the PSDK again. The instance stays readable for the work its
	 * services still have running.
	 */
	private void onDestroy() {
		// Only flags the instance. sInstance keeps pointing to it until the next start replaces
		// it.
		mDestroyed = true;
	}
}
