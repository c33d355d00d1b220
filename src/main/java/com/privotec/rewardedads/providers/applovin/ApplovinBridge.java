/*
 * Connects the rewarded-ad framework to AppLovin's incentivized interstitial. init reads the
 * "applovinKey" setting, makes an ApplovinDelegate the provider delegate and starts a load.
 * isAdReady and showAd gate display on the loaded ad, and onResume loads again when nothing is
 * ready. Every call into the AppLovin library goes through a static safedk_ wrapper that logs the
 * call, skips it when DexBridge reports "com.applovin" disabled, and times it with StartTimeStats.
 * Load, reward and close events come back through the same ApplovinDelegate, which is handed to
 * preload and show as the listener.
 */
package com.privotec.rewardedads.providers.applovin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.publishingsdk.core.AppLifeCycleResumeState;
import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.rewardedads.AdsProviderBridgeImpl;
import com.privotec.publishingsdk.rewardedads.AdsProviderDelegate;

public class ApplovinBridge
extends AdsProviderBridgeImpl {
    private static final String TAG = ApplovinBridge.class.getSimpleName();
    /**
     * One object serves as both the provider delegate the framework sees and the listener for
     * load, reward, display and click events; it stays null until init finds a key.
     */
    private ApplovinDelegate mApplovinDelegate;
    private String mKey;
    /**
     * Created on the first requestInterstitial that has a key and then kept, so later requests
     * only preload again on the same object.
     */
    private AppLovinIncentivizedInterstitial myIncent = null;
    /**
     * Used both as the Context for the SDK instance and as the Activity the ad is shown over; it
     * is set only when init finds a key.
     */
    private Activity mActivity = null;

    @Override
    public void init(AdsProviderDelegate adsProviderDelegate, ConfigurationFetcherHelper configurationFetcherHelper, Activity activity) {
        // Set to true even when the key is missing below; isAdReady still answers false in that
        // case because myIncent never gets created.
        this.mEnabled = true;
        this.mKey = configurationFetcherHelper.getString("applovinKey");
        // mName is the same "Applovin-RV" id that ApplovinDelegate registers and reports under,
        // whereas getName returns "Applovin".
        this.mName = "Applovin-RV";
        // TextUtils.isEmpty is true for both null and "", so a missing or blank key ends init here
        // with no delegate and no load started.
        if (TextUtils.isEmpty((CharSequence)this.mKey)) {
            Log.d((String)TAG, (String)"Initialization failed for missing keys: applovinKey");
        } else {
            this.mApplovinDelegate = new ApplovinDelegate(adsProviderDelegate);
            this.mActivity = activity;
            // The inherited mProviderDelegate field is pointed at the same ApplovinDelegate
            // instance, so the base class and this bridge share one listener.
            this.mProviderDelegate = this.mApplovinDelegate;
            this.requestInterstitial();
        }
    }

    /**
     * On the first call with a key it builds settings with verbose logging, gets the SDK instance
     * for that key and activity, and creates the interstitial. Every call then starts a preload on
     * a new thread. The outcome does not come back from this method; it arrives later as
     * adReceived or failedToReceiveAd on mApplovinDelegate.
     */
    public void requestInterstitial() {
        // The key is checked again here because onResume also calls this method; the test is the
        // same as in init and validateCredentials.
        if (this.myIncent == null && this.mKey != null && !this.mKey.isEmpty()) {
            AppLovinSdkSettings appLovinSdkSettings = safedk_AppLovinSdkSettings_init_42c213575159dfcf01659fec44efc484();
            safedk_AppLovinSdkSettings_setVerboseLogging_1621fb2bf334a743add20497fd1cd956(appLovinSdkSettings, true);
            AppLovinSdk appLovinSdk = safedk_AppLovinSdk_getInstance_08af2507946cd3232beb8475f4bb46a6(this.mKey, appLovinSdkSettings, (Context)this.mActivity);
            Log.d((String)TAG, (String)"Initialized with key");
            this.myIncent = safedk_AppLovinIncentivizedInterstitial_create_e40bc5df17676ad86c089673bf694a98(appLovinSdk);
        }
        // The preload runs off the caller's thread, and the Runnable reads myIncent and
        // mApplovinDelegate only when it runs, not when it is created.
        Thread thread = new Thread(new Runnable(){

            @Override
            public void run() {
                safedk_AppLovinIncentivizedInterstitial_preload_4f198ae6fd724f2f44a147ea9715170e(ApplovinBridge.this.myIncent, ApplovinBridge.this.mApplovinDelegate);
            }

            // Same wrapper pattern as the static ones below: it returns without preloading when
            // the SDK is disabled, and otherwise brackets preload with start and stop
            // measurements.
            public static void safedk_AppLovinIncentivizedInterstitial_preload_4f198ae6fd724f2f44a147ea9715170e(AppLovinIncentivizedInterstitial p0, AppLovinAdLoadListener p1) {
                Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->preload(Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
                if (!DexBridge.isSDKEnabled("com.applovin")) {
                    return;
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->preload(Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
                p0.preload(p1);
                instance.stopMeasure("Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->preload(Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
            }
        });
        thread.start();
    }

    @Override
    public boolean isAdReady() {
        boolean isReady = false;
        // The null check comes before the wrapper call, so the wrapper is never reached without an
        // interstitial. The result is true only when the bridge is enabled, the interstitial
        // exists and the library reports an ad ready.
        if (this.mEnabled && this.myIncent != null && safedk_AppLovinIncentivizedInterstitial_isAdReadyToDisplay_6143aaf29283d6354d89a1c806f0397a(this.myIncent)) {
            isReady = true;
        }
        String tag = TAG;
        StringBuilder stringBuilder = new StringBuilder().append("isAdReady returned ");
        String answer = isReady ? "YES" : "NO";
        // Logs "YES" or "NO" on every call, and showAd and onResume also call this method.
        Log.d((String)tag, (String)stringBuilder.append(answer).toString());
        return isReady;
    }

    @Override
    public boolean showAd() {
        boolean shown = false;
        // Readiness is checked through isAdReady, so mEnabled also counts here. The single
        // delegate is passed as all four listeners, and true is returned once show has been
        // requested.
        if (this.isAdReady()) {
            safedk_AppLovinIncentivizedInterstitial_show_788be28efcf1c2612efed794a7c881c1(this.myIncent, this.mActivity, (AppLovinAdRewardListener)this.mApplovinDelegate, (AppLovinAdVideoPlaybackListener)this.mApplovinDelegate, (AppLovinAdDisplayListener)this.mApplovinDelegate, (AppLovinAdClickListener)this.mApplovinDelegate);
            Log.d((String)TAG, (String)"showAd");
            shown = true;
        }
        return shown;
    }

    @Override
    public void onResume(AppLifeCycleResumeState appLifeCycleResumeState) {
        Log.d((String)TAG, (String)"onResume");
        // A ready ad is kept as it is. Otherwise requestInterstitial creates the interstitial if
        // it is still missing and always starts another preload.
        if (this.isAdReady()) return;
        this.requestInterstitial();
    }

    @Override
    public void onPaused() {
        // Only logs; no load or show state changes on pause.
        Log.d((String)TAG, (String)"onPaused");
    }

    @Override
    public String getName() {
        return "Applovin";
    }

    @Override
    public boolean validateCredentials(ConfigurationFetcherHelper configurationFetcherHelper) {
        // Reads the key straight from the configuration, whatever state init left. The null and
        // empty tests match init's, so true means init would create the delegate and start
        // loading.
        String key = configurationFetcherHelper.getString("applovinKey");
        if (key == null) return false;
        if (key.isEmpty()) return false;
        return true;
    }

    @Override
    public boolean internalIsAdReady() {
        // Same test as isAdReady but without the mEnabled condition and without logging.
        if (this.myIncent == null) return false;
        if (!safedk_AppLovinIncentivizedInterstitial_isAdReadyToDisplay_6143aaf29283d6354d89a1c806f0397a(this.myIncent)) return false;
        return true;
    }

    /**
     * Returns null instead of creating the interstitial when the SDK is disabled. startMeasure
     * takes the package and the call signature, and stopMeasure takes the same signature.
     */
    public static AppLovinIncentivizedInterstitial safedk_AppLovinIncentivizedInterstitial_create_e40bc5df17676ad86c089673bf694a98(AppLovinSdk p0) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->create(Lcom/applovin/sdk/AppLovinSdk;)Lcom/applovin/adview/AppLovinIncentivizedInterstitial;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->create(Lcom/applovin/sdk/AppLovinSdk;)Lcom/applovin/adview/AppLovinIncentivizedInterstitial;");
        AppLovinIncentivizedInterstitial interstitial = AppLovinIncentivizedInterstitial.create(p0);
        instance.stopMeasure("Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->create(Lcom/applovin/sdk/AppLovinSdk;)Lcom/applovin/adview/AppLovinIncentivizedInterstitial;");
        return interstitial;
    }

    /**
     * Returns false without asking the library when the SDK is disabled.
     */
    public static boolean safedk_AppLovinIncentivizedInterstitial_isAdReadyToDisplay_6143aaf29283d6354d89a1c806f0397a(AppLovinIncentivizedInterstitial p0) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->isAdReadyToDisplay()Z");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->isAdReadyToDisplay()Z");
        boolean adReadyToDisplay = p0.isAdReadyToDisplay();
        instance.stopMeasure("Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->isAdReadyToDisplay()Z");
        return adReadyToDisplay;
    }

    /**
     * Does nothing when the SDK is disabled; otherwise it forwards the activity and the four
     * listeners to show.
     */
    public static void safedk_AppLovinIncentivizedInterstitial_show_788be28efcf1c2612efed794a7c881c1(AppLovinIncentivizedInterstitial p0, Activity p1, AppLovinAdRewardListener p2, AppLovinAdVideoPlaybackListener p3, AppLovinAdDisplayListener p4, AppLovinAdClickListener p5) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->show(Landroid/app/Activity;Lcom/applovin/sdk/AppLovinAdRewardListener;Lcom/applovin/sdk/AppLovinAdVideoPlaybackListener;Lcom/applovin/sdk/AppLovinAdDisplayListener;Lcom/applovin/sdk/AppLovinAdClickListener;)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->show(Landroid/app/Activity;Lcom/applovin/sdk/AppLovinAdRewardListener;Lcom/applovin/sdk/AppLovinAdVideoPlaybackListener;Lcom/applovin/sdk/AppLovinAdDisplayListener;Lcom/applovin/sdk/AppLovinAdClickListener;)V");
        p0.show(p1, p2, p3, p4, p5);
        instance.stopMeasure("Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->show(Landroid/app/Activity;Lcom/applovin/sdk/AppLovinAdRewardListener;Lcom/applovin/sdk/AppLovinAdVideoPlaybackListener;Lcom/applovin/sdk/AppLovinAdDisplayListener;Lcom/applovin/sdk/AppLovinAdClickListener;)V");
    }

    /**
     * Returns null instead of new settings when the SDK is disabled.
     */
    public static AppLovinSdkSettings safedk_AppLovinSdkSettings_init_42c213575159dfcf01659fec44efc484() {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdkSettings;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdkSettings;-><init>()V");
        AppLovinSdkSettings settings = new AppLovinSdkSettings();
        instance.stopMeasure("Lcom/applovin/sdk/AppLovinSdkSettings;-><init>()V");
        return settings;
    }

    /**
     * Does nothing when the SDK is disabled; otherwise it sets verbose logging on the given
     * settings.
     */
    public static void safedk_AppLovinSdkSettings_setVerboseLogging_1621fb2bf334a743add20497fd1cd956(AppLovinSdkSettings p0, boolean p1) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdkSettings;->setVerboseLogging(Z)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdkSettings;->setVerboseLogging(Z)V");
        p0.setVerboseLogging(p1);
        instance.stopMeasure("Lcom/applovin/sdk/AppLovinSdkSettings;->setVerboseLogging(Z)V");
    }

    /**
     * Returns null instead of an SDK instance when the SDK is disabled; otherwise it forwards the
     * key, settings and context to getInstance.
     */
    public static AppLovinSdk safedk_AppLovinSdk_getInstance_08af2507946cd3232beb8475f4bb46a6(String p0, AppLovinSdkSettings p1, Context p2) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdk;->getInstance(Ljava/lang/String;Lcom/applovin/sdk/AppLovinSdkSettings;Landroid/content/Context;)Lcom/applovin/sdk/AppLovinSdk;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdk;->getInstance(Ljava/lang/String;Lcom/applovin/sdk/AppLovinSdkSettings;Landroid/content/Context;)Lcom/applovin/sdk/AppLovinSdk;");
        AppLovinSdk sdk = AppLovinSdk.getInstance(p0, p1, p2);
        instance.stopMeasure("Lcom/applovin/sdk/AppLovinSdk;->getInstance(Ljava/lang/String;Lcom/applovin/sdk/AppLovinSdkSettings;Landroid/content/Context;)Lcom/applovin/sdk/AppLovinSdk;");
        return sdk;
    }
}
