/*
 * Adapts the Unity Ads SDK to the publishing SDK's rewarded-ad provider interface. init reads a
 * game id and a zone id from the configuration, builds a UnityAdsDelegate that receives the SDK's
 * callbacks and forwards them to the supplied AdsProviderDelegate, and starts the SDK with that
 * delegate as listener. isAdReady and showAd then work from the zone id and activity that init
 * stored, so init must run first. Each call into UnityAds first checks DexBridge.isSDKEnabled and
 * skips the SDK when it is disabled, returning false where a readiness answer is expected.
 */
package com.privotec.rewardedads.providers.unityads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.publishingsdk.core.AppLifeCycleResumeState;
import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.rewardedads.AdsProviderBridgeImpl;
import com.privotec.publishingsdk.rewardedads.AdsProviderDelegate;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityAdsBridge extends AdsProviderBridgeImpl {
    private static final String TAG = UnityAdsBridge.class.getSimpleName();
    /**
     * Assigned by init only when both keys are non-empty; otherwise it stays null.
     */
    private Activity mActivity = null;
    private UnityAdsDelegate mUnityAdsDelegate = null;
    /**
     * Read from "unityAdsZoneId" even when the game id turns out to be missing, and used as the
     * placement for readiness checks and show.
     */
    private String mZoneId = "";

    @Override
    public void init(AdsProviderDelegate delegate, ConfigurationFetcherHelper keys, Activity activity) {
        // Set before the key check and not reset on either failure branch, so isAdReady still
        // queries the SDK after a failed init.
        mEnabled = true;
        mName = "Unity-Ads";

        String gameId = keys.getString("unityAdsGameId");
        mZoneId = keys.getString("unityAdsZoneId");

        // TextUtils.isEmpty treats null and "" alike, so a missing key and an empty value both
        // take the else branch, and no delegate is created.
        if (!TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(mZoneId)) {
            // The delegate's constructor registers the provider and reports it not ready, so that
            // happens before the SDK is started below.
            mUnityAdsDelegate = new UnityAdsDelegate(delegate, mZoneId);
            mActivity = activity;
            // One instance serves both as the base class's provider delegate and as the SDK
            // listener passed to initialize.
            mProviderDelegate = mUnityAdsDelegate;
            // Only an exception thrown while starting the SDK is caught; the delegate and activity
            // assigned above stay in place.
            try {
                safedk_UnityAds_initialize_b9f0461c3b236323d0d19c1a24e3b67f(mActivity, gameId, mUnityAdsDelegate);
                Log.d(TAG, "Initialized with gameId=" + gameId + " zoneID=" + mZoneId);
            } catch (Exception exp) {
                Log.e(TAG, "Unity Ads failed with Exception: " + exp.getLocalizedMessage());
            }
        } else {
            Log.d(TAG, "Initialization failed for missing keys: unityAdsGameId | unityAdsZoneId");
        }
    }

    /**
     * Reports the SDK's readiness for mZoneId, gated by mEnabled.
     */
    @Override
    public boolean isAdReady() {
        // Stays false without touching the SDK when the provider is disabled; otherwise readiness
        // is asked for the stored zone only.
        boolean retval = false;
        if (mEnabled) {
            retval = isZoneReady(mZoneId);
        }
        Log.d(TAG, "isAdReady returned " + (retval ? "YES" : "NO"));
        return retval;
    }

    // Reports not ready when the Unity Ads SDK is disabled
    private static boolean isZoneReady(String zoneId) {
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return false;
        }
        return UnityAds.isReady(zoneId);
    }

    @Override
    public boolean showAd() {
        boolean retVal = false;
        // Readiness is re-checked so show is only requested for a zone the SDK reports ready; true
        // means the show call was made, not that the ad finished.
        if (isAdReady()) {
            Log.d(TAG, "showAd for zone=" + mZoneId);
            safedk_UnityAds_show_13f5edb28dab3ca6b5773f1c52dbc9c4(mActivity, mZoneId);
            retVal = true;
        }
        return retVal;
    }

    @Override
    public void onResume(AppLifeCycleResumeState state) {
        Log.d(TAG, "onResume");
    }

    @Override
    public void onPaused() {
        Log.d(TAG, "onPaused");
    }


    @Override
    public String getName() {
        // The events sent by the delegate and the mName set in init use "Unity-Ads" instead of
        // this string.
        return "UnityAds";
    }

    @Override
    public boolean validateCredentials(ConfigurationFetcherHelper config) {
        String unityAdsGameId = config.getString("unityAdsGameId");
        String unityAdsZoneId = config.getString("unityAdsZoneId");
        // Same rule as init, with null and empty checked explicitly: a missing or empty value for
        // either key gives false.
        return unityAdsGameId != null && !unityAdsGameId.isEmpty() && unityAdsZoneId != null && !unityAdsZoneId.isEmpty();
    }

    @Override
    public boolean internalIsAdReady() {
        // This uses the SDK's no-argument readiness check rather than the stored zone, and does
        // not consult mEnabled.
        return safedk_UnityAds_isReady_07d376e8b3439f9a8d959d23d7d786d2();
    }

    @Override
    public void update(boolean isCapped, String capUrl) {
        // Only passes through, so capping is handled entirely by the base class.
        super.update(isCapped, capUrl);
    }

    // SafeDK-instrumented call; skipped when the Unity Ads SDK is disabled
    public static void safedk_UnityAds_initialize_b9f0461c3b236323d0d19c1a24e3b67f(Activity activity, String gameId,
            IUnityAdsListener listener) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/UnityAds;->initialize(Landroid/app/Activity;Ljava/lang/String;Lcom/unity3d/ads/IUnityAdsListener;)V");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return;
        }
        // startMeasure and stopMeasure bracket the SDK call under the same descriptor string; if
        // initialize throws, stopMeasure is skipped and the exception reaches init's catch.
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.unity3d.ads",
                "Lcom/unity3d/ads/UnityAds;->initialize(Landroid/app/Activity;Ljava/lang/String;Lcom/unity3d/ads/IUnityAdsListener;)V");
        UnityAds.initialize(activity, gameId, listener);
        instance.stopMeasure("Lcom/unity3d/ads/UnityAds;->initialize(Landroid/app/Activity;Ljava/lang/String;Lcom/unity3d/ads/IUnityAdsListener;)V");
    }

    // SafeDK-instrumented call; reports not ready when the Unity Ads SDK is disabled
    public static boolean safedk_UnityAds_isReady_07d376e8b3439f9a8d959d23d7d786d2() {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/UnityAds;->isReady()Z");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.unity3d.ads", "Lcom/unity3d/ads/UnityAds;->isReady()Z");
        // Readiness without a placement argument, unlike isZoneReady.
        boolean ready = UnityAds.isReady();
        instance.stopMeasure("Lcom/unity3d/ads/UnityAds;->isReady()Z");
        return ready;
    }

    // SafeDK-instrumented call; skipped when the Unity Ads SDK is disabled
    public static void safedk_UnityAds_show_13f5edb28dab3ca6b5773f1c52dbc9c4(Activity activity, String zoneId) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/UnityAds;->show(Landroid/app/Activity;Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.unity3d.ads",
                "Lcom/unity3d/ads/UnityAds;->show(Landroid/app/Activity;Ljava/lang/String;)V");
        // Here the SDK call is made with the activity and zone stored by init.
        UnityAds.show(activity, zoneId);
        instance.stopMeasure("Lcom/unity3d/ads/UnityAds;->show(Landroid/app/Activity;Ljava/lang/String;)V");
    }

}
