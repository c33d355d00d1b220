/*
 * Receives Unity Ads listener callbacks and turns them into provider events on an
 * AdsProviderDelegate, each sent under the name "Unity-Ads". Construction registers the provider
 * and marks it not ready. A ready callback for the configured zone marks it ready, a start reports
 * that the ad will show, a finish marks it not ready, closes it and then reports reward or no
 * reward, and an error marks it not ready and closes it for three error kinds. Enum constants and
 * error names are read through static accessors that check DexBridge.isSDKEnabled first and, when
 * the SDK is disabled, return an object from DexBridge.generateEmptyObject instead of reading the
 * SDK.
 */
package com.privotec.rewardedads.providers.unityads;

import android.util.Log;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.publishingsdk.rewardedads.AdsProviderDelegate;
import com.privotec.publishingsdk.rewardedads.ProvidersDelegate;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityAdsDelegate extends ProvidersDelegate implements IUnityAdsListener {
    private static final String TAG = UnityAdsDelegate.class.getSimpleName();
    /**
     * Compared only in onUnityAdsReady; the other callbacks ignore which placement they concern.
     */
    private String mZoneId;

    public UnityAdsDelegate(AdsProviderDelegate delegate, String zoneId) {
        // The assert only runs when assertions are enabled; otherwise a null delegate fails with a
        // NullPointerException at registerProvider below.
        assert (delegate != null);
        mDelegate = delegate;
        mZoneId = zoneId;
        mEnabled = true;
        // Registering and then reporting not ready gives the provider a known starting state
        // before any SDK callback arrives.
        mDelegate.registerProvider("Unity-Ads");
        mDelegate.adIsNotReady("Unity-Ads");
    }

    @Override
    public void onUnityAdsReady(String placementId) {
        // Readiness for any other placement is ignored, and a null zone never matches; for
        // example, with zone "rewarded", a callback for "banner" reports nothing.
        if (mEnabled && (mZoneId != null && mZoneId.equals(placementId))) {
            mDelegate.adIsReady("Unity-Ads");
            Log.d(TAG, "Ad is ready");
        }
    }

    @Override
    public void onUnityAdsStart(String placementId) {
        // Neither mEnabled nor the placement is checked, so a start of any placement is reported.
        mDelegate.adWillShow("Unity-Ads");
        Log.d(TAG, "Ad will show");
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        // Every finish, whatever its state, first marks the provider not ready and closed; only
        // then is the reward outcome sent.
        mDelegate.adIsNotReady("Unity-Ads");
        mDelegate.adDidClose("Unity-Ads");
        // Compared by identity with the constant returned by the accessor; any state other than
        // COMPLETED, including null, leads to adShouldNotReward.
        if (finishState == safedk_getSField_UnityAds$FinishState_COMPLETED_f75fecac95373b73ec28cb920a948d7b()) {
            mDelegate.adShouldReward("Unity-Ads");
        } else {
            mDelegate.adShouldNotReward("Unity-Ads");
        }
        // The accessor is called a second time here only to build the log text.
        Log.d(TAG, "Ad should " + (finishState == safedk_getSField_UnityAds$FinishState_COMPLETED_f75fecac95373b73ec28cb920a948d7b() ? "" : "not") + " reward");
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
        // While disabled, errors are dropped with no event sent at all.
        if (mEnabled) {
            mDelegate.adIsNotReady("Unity-Ads");
            Log.d(TAG, "Ad is not ready");
            // For these three kinds the provider is also reported closed; any other kind gets only
            // the not-ready report above plus an error log line.
            if (unityAdsError == safedk_getSField_UnityAds$UnityAdsError_NOT_INITIALIZED_4ab5382e05f5262d5d4945734f1a8530() ||
                    unityAdsError == safedk_getSField_UnityAds$UnityAdsError_VIDEO_PLAYER_ERROR_c492ac9e6ccd7fd3c4489c56ba4d6aab() ||
                    unityAdsError == safedk_getSField_UnityAds$UnityAdsError_SHOW_ERROR_5d05ba5e9bac87a7ab62f8938848edfd()) {
                Log.e(TAG, "onUnityAdsError: " + safedk_UnityAds$UnityAdsError_name_684b0e85dd2edb0c48b9b9fa8128d18a(unityAdsError) + " - calling adDidClose");
                mDelegate.adDidClose("Unity-Ads");
            } else {
                Log.e(TAG, "onUnityAdsError: " + safedk_UnityAds$UnityAdsError_name_684b0e85dd2edb0c48b9b9fa8128d18a(unityAdsError) + " - unhandled!");
            }
        }
    }

    // SafeDK-instrumented accessors; they return empty placeholders when the Unity Ads SDK is disabled
    public static String safedk_UnityAds$UnityAdsError_name_684b0e85dd2edb0c48b9b9fa8128d18a(UnityAds.UnityAdsError error) {
        // The error's name is read through this accessor so the log lines above work the same way
        // whether or not the SDK is enabled.
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/UnityAds$UnityAdsError;->name()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            // When the SDK is disabled, the generated String is returned and name() is never
            // called on the error.
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.unity3d.ads", "Lcom/unity3d/ads/UnityAds$UnityAdsError;->name()Ljava/lang/String;");
        String s = error.name();
        instance.stopMeasure("Lcom/unity3d/ads/UnityAds$UnityAdsError;->name()Ljava/lang/String;");
        return s;
    }

    /**
     * Reads the COMPLETED constant for the finish comparison, logging the access and timing the
     * read of the constant between startMeasure and stopMeasure.
     */
    public static UnityAds.FinishState safedk_getSField_UnityAds$FinishState_COMPLETED_f75fecac95373b73ec28cb920a948d7b() {
        Logger.d("UnityAds|SafeDK: SField> Lcom/unity3d/ads/UnityAds$FinishState;->COMPLETED:Lcom/unity3d/ads/UnityAds$FinishState;");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            // With the SDK disabled, the generated object is returned instead, and identity
            // comparisons in onUnityAdsFinish are made against it.
            return (UnityAds.FinishState) DexBridge.generateEmptyObject("Lcom/unity3d/ads/UnityAds$FinishState;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.unity3d.ads",
                "Lcom/unity3d/ads/UnityAds$FinishState;->COMPLETED:Lcom/unity3d/ads/UnityAds$FinishState;");
        UnityAds.FinishState state = UnityAds.FinishState.COMPLETED;
        instance.stopMeasure("Lcom/unity3d/ads/UnityAds$FinishState;->COMPLETED:Lcom/unity3d/ads/UnityAds$FinishState;");
        return state;
    }

    /**
     * Same log, enabled check and measured constant read as the COMPLETED accessor, for the
     * NOT_INITIALIZED error kind used in onUnityAdsError.
     */
    public static UnityAds.UnityAdsError safedk_getSField_UnityAds$UnityAdsError_NOT_INITIALIZED_4ab5382e05f5262d5d4945734f1a8530() {
        Logger.d("UnityAds|SafeDK: SField> Lcom/unity3d/ads/UnityAds$UnityAdsError;->NOT_INITIALIZED:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return (UnityAds.UnityAdsError) DexBridge.generateEmptyObject("Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.unity3d.ads",
                "Lcom/unity3d/ads/UnityAds$UnityAdsError;->NOT_INITIALIZED:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        UnityAds.UnityAdsError e = UnityAds.UnityAdsError.NOT_INITIALIZED;
        instance.stopMeasure("Lcom/unity3d/ads/UnityAds$UnityAdsError;->NOT_INITIALIZED:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        return e;
    }

    /**
     * Same pattern again, supplying SHOW_ERROR for the error comparison that decides whether
     * adDidClose is sent.
     */
    public static UnityAds.UnityAdsError safedk_getSField_UnityAds$UnityAdsError_SHOW_ERROR_5d05ba5e9bac87a7ab62f8938848edfd() {
        Logger.d("UnityAds|SafeDK: SField> Lcom/unity3d/ads/UnityAds$UnityAdsError;->SHOW_ERROR:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return (UnityAds.UnityAdsError) DexBridge.generateEmptyObject("Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.unity3d.ads",
                "Lcom/unity3d/ads/UnityAds$UnityAdsError;->SHOW_ERROR:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        UnityAds.UnityAdsError e = UnityAds.UnityAdsError.SHOW_ERROR;
        instance.stopMeasure("Lcom/unity3d/ads/UnityAds$UnityAdsError;->SHOW_ERROR:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        return e;
    }

    /**
     * Same pattern once more, supplying VIDEO_PLAYER_ERROR, the third kind that leads
     * onUnityAdsError to report the ad closed.
     */
    public static UnityAds.UnityAdsError safedk_getSField_UnityAds$UnityAdsError_VIDEO_PLAYER_ERROR_c492ac9e6ccd7fd3c4489c56ba4d6aab() {
        Logger.d("UnityAds|SafeDK: SField> Lcom/unity3d/ads/UnityAds$UnityAdsError;->VIDEO_PLAYER_ERROR:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return (UnityAds.UnityAdsError) DexBridge.generateEmptyObject("Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.unity3d.ads",
                "Lcom/unity3d/ads/UnityAds$UnityAdsError;->VIDEO_PLAYER_ERROR:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        UnityAds.UnityAdsError e = UnityAds.UnityAdsError.VIDEO_PLAYER_ERROR;
        instance.stopMeasure("Lcom/unity3d/ads/UnityAds$UnityAdsError;->VIDEO_PLAYER_ERROR:Lcom/unity3d/ads/UnityAds$UnityAdsError;");
        return e;
    }
}
