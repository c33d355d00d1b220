/*
 * Receives Flurry interstitial callbacks and turns them into calls on the publishing SDK's
 * AdsProviderDelegate, each tagged Flurry-RV. FlurryAdsBridge.requestNewAd builds one of these per
 * request and sets it as the interstitial's listener. A fetch reports ready, a display reports
 * will-show, a completed video reports reward, and a close reports closed and not ready before
 * asking the bridge for a new ad. A fetch error marks the ad not ready and retries the fetch on
 * the same interstitial after 30 seconds.
 */
package com.privotec.rewardedads.providers.flurry;

import android.util.Log;

import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.publishingsdk.rewardedads.AdsProviderDelegate;
import com.privotec.publishingsdk.rewardedads.ProvidersDelegate;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FlurryAdsDelegate extends ProvidersDelegate implements FlurryAdInterstitialListener {

    private static final String TAG = FlurryAdsDelegate.class.getSimpleName();
    /**
     * Bridge that created this listener; onClose calls back into it to start the next request.
     */
    private FlurryAdsBridge mBridge;

    public FlurryAdsDelegate(AdsProviderDelegate delegate, FlurryAdsBridge bridge) {
    	// The assert runs only when assertions are enabled; otherwise a null delegate fails at the
    	// registerProvider call below.
    	assert (delegate != null);
    	mDelegate = delegate;
		mEnabled = true;
		mDelegate.registerProvider("Flurry-RV");
        mBridge = bridge;

    }

    @Override
    public void onAppExit(FlurryAdInterstitial flurryAdInterstitial) {
    }

    @Override
    public void onClicked(FlurryAdInterstitial flurryAdInterstitial) {
        // Called when an interstitial ad is clicked.
    }

    @Override
    public void onClose(FlurryAdInterstitial flurryAdInterstitial) {
    	// Called when an interstitial ad is closed.
    	mDelegate.adDidClose("Flurry-RV");
    	Log.d(TAG, "ad did close.");
    	// The provider stays not ready until the fetch started by requestNewAd reaches onFetched.
    	mDelegate.adIsNotReady("Flurry-RV");
    	mBridge.requestNewAd();
    }

    @Override
    public void onDisplay(FlurryAdInterstitial flurryAdInterstitial) {
        // Called when an interstitial ad is displayed.
    	mDelegate.adWillShow("Flurry-RV");
    	Log.d(TAG, "ad will show.");
    }

    @Override
    public void onError(final FlurryAdInterstitial currentFlurryAdInterstitial, FlurryAdErrorType adErrorType, int errorCode) {
        // Only FETCH errors trigger a retry; any other error type is ignored here.
        if (adErrorType == safedk_getSField_FlurryAdErrorType_FETCH_4f55150fd52848a31ce5b99f69707f19()) {
            mDelegate.adIsNotReady("Flurry-RV");
			Log.d(TAG, "Ad is not ready. Will try to fetch ad in again in (about) 30 seconds.");
            // A new single-thread scheduler is made for each fetch error. It is shut down once the
            // retry is queued, so its thread ends after the delayed retry has run.
            ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
            // The retry reuses the interstitial passed to onError rather than the bridge's current
            // one, and goes through the bridge's wrapper, so a disabled SDK skips it.
            scheduledExecutorService.schedule(new Runnable() { @Override public void run() { FlurryAdsBridge.safedk_FlurryAdInterstitial_fetchAd_1aa153f0255b39cb3f551cbebc9cee9d(currentFlurryAdInterstitial); } }, 30, TimeUnit.SECONDS);
            scheduledExecutorService.shutdown();
        }
    }

    @Override
    public void onFetched(FlurryAdInterstitial flurryAdInterstitial) {
    	mDelegate.adIsReady("Flurry-RV");
    	Log.d(TAG, "Ad is ready.");
    }

    @Override
    public void onRendered(FlurryAdInterstitial flurryAdInterstitial) {
        // Called when an interstitial ad's video is finished rendering.
    }
    
    @Override
    public void onVideoCompleted(FlurryAdInterstitial flurryAdInterstitial) {
    	// Reward is reported only from this callback; onClose reports none.
    	mDelegate.adShouldReward("Flurry-RV");
    	Log.d(TAG, "Ad should reward.");
    }

    // SafeDK field wrapper: yields an empty placeholder when the SDK is disabled.
    public static FlurryAdErrorType safedk_getSField_FlurryAdErrorType_FETCH_4f55150fd52848a31ce5b99f69707f19() {
        Logger.d("FlurryAnalytics|SafeDK: SField> Lcom/flurry/android/ads/FlurryAdErrorType;->FETCH:Lcom/flurry/android/ads/FlurryAdErrorType;");
        if (!DexBridge.isSDKEnabled("com.flurry")) {
            return (FlurryAdErrorType) DexBridge.generateEmptyObject("Lcom/flurry/android/ads/FlurryAdErrorType;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.flurry", "Lcom/flurry/android/ads/FlurryAdErrorType;->FETCH:Lcom/flurry/android/ads/FlurryAdErrorType;");
        FlurryAdErrorType type = FlurryAdErrorType.FETCH;
        instance.stopMeasure("Lcom/flurry/android/ads/FlurryAdErrorType;->FETCH:Lcom/flurry/android/ads/FlurryAdErrorType;");
        return type;
    }
    
}
