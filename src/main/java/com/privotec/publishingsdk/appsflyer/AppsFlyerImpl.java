/*
 * Connects the AppsFlyer attribution SDK to the publishing SDK: it starts AppsFlyer tracking once
 * a fetched configuration holds a developer key, forwards install conversion data to the analytics
 * extension, and sends purchase events. The constructor registers with the lifecycle manager,
 * builds a ConfigurationFetcherHelper that calls back onConfigurationFetched, and registers a
 * conversion listener. onConfigurationFetched sets the purchase flag that reportPurchase reads,
 * and its mReported guard is cleared by onResume on a new session or app restart, so tracking
 * starts again. Every AppsFlyer call goes through a static wrapper that skips it when the SDK is
 * disabled.
 */
package com.privotec.publishingsdk.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.publishingsdk.core.AppLifeCycleDelegate;
import com.privotec.publishingsdk.core.AppLifeCycleMgr;
import com.privotec.publishingsdk.core.AppLifeCycleResumeState;
import com.privotec.publishingsdk.core.PublishingSDKAppInfo;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.services.AppsFlyer;
import com.privotec.publishingsdk.services.ConfigurationFetcherDelegate;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AppsFlyerImpl extends AppLifeCycleDelegate implements ConfigurationFetcherDelegate, AppsFlyer {
    private static final String APPSFLYER_DEVKEY = "appsFlyerKey";
    private static final String GCM_PROJECT_NUMBER = "gcmProjectNumber";
    private static final String ENABLE_PURCHASE_TRACKING = "enablePurchaseTracking";
    private static final String APPSFLYER = "appsFlyer";
    private static final String TAG = AppsFlyerImpl.class.getSimpleName();
    /**
     * Supplies the activity used for UI-thread posting and as the context for AppsFlyer calls.
     */
    private PublishingSDKAppInfo mAppInfo;
    /**
     * Source of the devKey, GCM project number and purchase-tracking values read in
     * onConfigurationFetched.
     */
    private ConfigurationFetcherHelper mConfigurationFetcher;
    /**
     * Starts false, so reportPurchase does nothing until a configuration with a non-empty devKey
     * has been fetched.
     */
    private boolean mEnablePurchaseTracking = false;

    /**
     * Set before startTracking is posted and cleared by onResume, so startTracking runs at most
     * once per session however many fetches arrive.
     */
    private boolean mReported;
    
    public AppsFlyerImpl(PublishingSDKAppInfo appInfo, String appsFlyerKey, boolean enablePurchaseTracking,
                         AppLifeCycleMgr appLifeCycleMgr) {
        // Registers first, so onResume can reset mReported for this instance.
        appLifeCycleMgr.register(this);
        mAppInfo = appInfo;

        Map<String, Object> arguments = new HashMap<String, Object>();
        // With a null key the map stays empty, and the purchase flag is not passed either.
        if (appsFlyerKey != null) {
            arguments.put(APPSFLYER_DEVKEY, appsFlyerKey);
            arguments.put(ENABLE_PURCHASE_TRACKING, enablePurchaseTracking);
        }
        // This instance is the delegate, so the helper reports completion through
        // onConfigurationFetched.
        mConfigurationFetcher = new ConfigurationFetcherHelper(arguments, APPSFLYER, this);


        mReported = false;

		// The listener is registered with the activity as context, before any configuration is
		// fetched; the wrapper does nothing when the SDK is disabled.
		safedk_AppsFlyerLib_registerConversionListener_70d4f4dbacc066350acc3ff50666d56e(safedk_AppsFlyerLib_getInstance_1a87357d36c02d0098ff25ff59dd966f(),
				mAppInfo.getActivity(), new AppsFlyerConversionListener() {
			@Override
			public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
				// A null or empty map reports nothing.
				if (conversionData != null && !conversionData.isEmpty())  {
                    // The conversion data can arrive before ServiceManager exists; the report is
                    // then retried once after 2000 ms, and dropped if ServiceManager or the
                    // analytics extension is still missing.
                    if (ServiceManager.instance() == null) {
                        // Each delayed report gets its own Timer, so run executes on that timer's
                        // background thread, not the UI thread.
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (ServiceManager.instance() != null && ServiceManager.instance().getAnalyticsExt() != null) {
                                    ServiceManager.instance().getAnalyticsExt().reportAttributionEvent(conversionData);
                                }
                            }
                        }, 2000);
                    }
                    else {
						// With ServiceManager present, the event is reported at once, but only if
						// the analytics extension exists.
						if (ServiceManager.instance().getAnalyticsExt() != null) {
							ServiceManager.instance().getAnalyticsExt().reportAttributionEvent(conversionData);
						}
                    }
				}
			}

			// The remaining three callbacks are empty, so conversion failures, app-open
			// attribution and attribution failures are ignored.
			@Override
			public void onInstallConversionFailure(String errorMessage) {

			}

			@Override
			public void onAppOpenAttribution(Map<String, String> conversionData) {

			}

			@Override
			public void onAttributionFailure(String errorMessage) {

			}
		});
    }

    /**
     * Sends an af_purchase event with the price and currency when purchase tracking is enabled;
     * invalid input is logged instead of sent.
     */
    @Override
    public void reportPurchase(final String price, final String currency) {
        if (mEnablePurchaseTracking) {
            // Stays 0 for a null or unparsable price, so both cases go to the price-zero branch
            // below.
            float fPrice = 0.0f;
            if (price != null) {
                try {
                    fPrice = Float.parseFloat(price);
                } catch (NumberFormatException e) {
                    Log.d(TAG, "PSDKAppsFlyer Exception: " + e.getLocalizedMessage());
                }
            }
            // For example "0", "abc" and null all log price zero, while "4.99" with "USD" is sent.
            if (fPrice == 0.0f) {
                ServiceManager.instance().getLogger().log("AppsFlyer", "AppsFlyerImpl reportPurchase called with price zero", 1);
            } else if (currency == null || currency.isEmpty()) {
                ServiceManager.instance().getLogger().log("AppsFlyer", "AppsFlyerImpl reportPurchase called without currency", 1);
            } else {
                // The event is built and sent on the UI thread; the caller's thread only
                // validates.
                mAppInfo.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> eventValues = new HashMap<String, Object>();
                        // The original price string is sent, not the parsed float, so "4.990" goes
                        // out as "4.990".
                        eventValues.put("af_revenue", price);
                        eventValues.put("af_currency", currency);
                        safedk_AppsFlyerLib_trackEvent_f870c08aec3c3c92d970d0ee5683eccd(safedk_AppsFlyerLib_getInstance_1a87357d36c02d0098ff25ff59dd966f(),
                                mAppInfo.getActivity().getApplicationContext(), "af_purchase", eventValues);
                        Log.d(TAG, "PSDKAppsFlyer Reported trackAppLaunch");
                    }
                });
            }
        }
    }

    /**
     * The status argument is not read; the outcome depends only on whether a non-empty devKey is
     * available.
     */
    @Override
    public void onConfigurationFetched(boolean status) {
        final String devKey = mConfigurationFetcher.getString(APPSFLYER_DEVKEY);
        final String gcmProjectNumber = mConfigurationFetcher.getString(GCM_PROJECT_NUMBER);
        // A missing or empty key turns purchase tracking off and skips startTracking.
        if (devKey == null || devKey.length() == 0) {
            mEnablePurchaseTracking = false;
        } else {
            if (!mReported) {
                // Set before posting, so a second fetch that arrives before the runnable runs does
                // not post startTracking again.
                mReported = true;
                mAppInfo.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The GCM project number is set only when configured, and always before
                        // startTracking.
                        if (gcmProjectNumber != null) {
                            safedk_AppsFlyerLib_setGCMProjectNumber_fcc51f56a49bcdbf336d87660df1a93b(safedk_AppsFlyerLib_getInstance_1a87357d36c02d0098ff25ff59dd966f(),
                                    gcmProjectNumber);
                        }
                        safedk_AppsFlyerLib_startTracking_cfe7f4412fb885d6f931718d01d43d1d(safedk_AppsFlyerLib_getInstance_1a87357d36c02d0098ff25ff59dd966f(),
                                mAppInfo.getActivity().getApplication(), devKey);
                        Log.d(TAG, "PSDKAppsFlyer Reported trackAppLaunch");
                    }
                });
            }
            // Updated on every fetch with a key, even when tracking already started; a missing
            // value defaults to true.
            mEnablePurchaseTracking = mConfigurationFetcher.getBool(ENABLE_PURCHASE_TRACKING, true);
        }
    }

    /**
     * Only a new session or app restart clears mReported; any other resume state leaves it, so
     * tracking is not restarted.
     */
    @Override
    public void onResume(AppLifeCycleResumeState resumeState) {
        if (resumeState == AppLifeCycleResumeState.ALCRS_NEW_SESSION ||
                resumeState == AppLifeCycleResumeState.ALCRS_RESTART_APP) {
            mReported = false;
        }
    }

    // SafeDK-instrumented wrappers: each call is skipped when the AppsFlyer SDK is disabled and timed otherwise.
    public static AppsFlyerLib safedk_AppsFlyerLib_getInstance_1a87357d36c02d0098ff25ff59dd966f() {
        Logger.d("AppsFlyer|SafeDK: Call> Lcom/appsflyer/AppsFlyerLib;->getInstance()Lcom/appsflyer/AppsFlyerLib;");
        // When the SDK is disabled this returns null; each other wrapper repeats the same check
        // before using the instance it is given.
        if (!DexBridge.isSDKEnabled("com.appsflyer")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        // Each wrapper brackets the real call with startMeasure and stopMeasure under the same
        // signature string, so the time of that call is recorded.
        stats.startMeasure("com.appsflyer",
                "Lcom/appsflyer/AppsFlyerLib;->getInstance()Lcom/appsflyer/AppsFlyerLib;");
        AppsFlyerLib appsFlyerLib = AppsFlyerLib.getInstance();
        stats.stopMeasure("Lcom/appsflyer/AppsFlyerLib;->getInstance()Lcom/appsflyer/AppsFlyerLib;");
        return appsFlyerLib;
    }

    /**
     * Public like getInstance, unlike the other wrappers; registers the conversion listener with
     * the given context.
     */
    public static void safedk_AppsFlyerLib_registerConversionListener_70d4f4dbacc066350acc3ff50666d56e(AppsFlyerLib appsFlyerLib,
            Context context, AppsFlyerConversionListener listener) {
        Logger.d("AppsFlyer|SafeDK: Call> Lcom/appsflyer/AppsFlyerLib;->registerConversionListener(Landroid/content/Context;Lcom/appsflyer/AppsFlyerConversionListener;)V");
        if (!DexBridge.isSDKEnabled("com.appsflyer")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.appsflyer",
                "Lcom/appsflyer/AppsFlyerLib;->registerConversionListener(Landroid/content/Context;Lcom/appsflyer/AppsFlyerConversionListener;)V");
        appsFlyerLib.registerConversionListener(context, listener);
        stats.stopMeasure("Lcom/appsflyer/AppsFlyerLib;->registerConversionListener(Landroid/content/Context;Lcom/appsflyer/AppsFlyerConversionListener;)V");
    }

    /**
     * Sends a named in-app event with its value map.
     */
    private static void safedk_AppsFlyerLib_trackEvent_f870c08aec3c3c92d970d0ee5683eccd(AppsFlyerLib appsFlyerLib,
            Context context, String eventName, Map eventValues) {
        Logger.d("AppsFlyer|SafeDK: Call> Lcom/appsflyer/AppsFlyerLib;->trackEvent(Landroid/content/Context;Ljava/lang/String;Ljava/util/Map;)V");
        if (!DexBridge.isSDKEnabled("com.appsflyer")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.appsflyer",
                "Lcom/appsflyer/AppsFlyerLib;->trackEvent(Landroid/content/Context;Ljava/lang/String;Ljava/util/Map;)V");
        appsFlyerLib.trackEvent(context, eventName, eventValues);
        stats.stopMeasure("Lcom/appsflyer/AppsFlyerLib;->trackEvent(Landroid/content/Context;Ljava/lang/String;Ljava/util/Map;)V");
    }

    /**
     * Passes the GCM project number to AppsFlyer; onConfigurationFetched calls it only for a
     * non-null number.
     */
    private static void safedk_AppsFlyerLib_setGCMProjectNumber_fcc51f56a49bcdbf336d87660df1a93b(AppsFlyerLib appsFlyerLib,
            String projectNumber) {
        Logger.d("AppsFlyer|SafeDK: Call> Lcom/appsflyer/AppsFlyerLib;->setGCMProjectNumber(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.appsflyer")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.appsflyer",
                "Lcom/appsflyer/AppsFlyerLib;->setGCMProjectNumber(Ljava/lang/String;)V");
        appsFlyerLib.setGCMProjectNumber(projectNumber);
        stats.stopMeasure("Lcom/appsflyer/AppsFlyerLib;->setGCMProjectNumber(Ljava/lang/String;)V");
    }

    /**
     * Starts AppsFlyer tracking for the application with the given developer key.
     */
    private static void safedk_AppsFlyerLib_startTracking_cfe7f4412fb885d6f931718d01d43d1d(AppsFlyerLib appsFlyerLib,
            Application application, String devKey) {
        Logger.d("AppsFlyer|SafeDK: Call> Lcom/appsflyer/AppsFlyerLib;->startTracking(Landroid/app/Application;Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.appsflyer")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.appsflyer",
                "Lcom/appsflyer/AppsFlyerLib;->startTracking(Landroid/app/Application;Ljava/lang/String;)V");
        appsFlyerLib.startTracking(application, devKey);
        stats.stopMeasure("Lcom/appsflyer/AppsFlyerLib;->startTracking(Landroid/app/Application;Ljava/lang/String;)V");
    }
}
