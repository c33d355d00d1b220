/*
 * Receives MoPub rewarded-video callbacks and relays them to the framework's AdsProviderDelegate
 * under the name "MoPub-RV", while feeding results back to MoPubBridge. Load success and failure
 * clear the bridge's pending-request flag. Start sets mWaitingForClose, which stops requestRv from
 * loading until close. Close and playback error report not-ready and closed, then ask the bridge
 * for a new ad.
 */
package com.privotec.rewardedads.providers.mopub;

import android.support.annotation.NonNull;
import android.util.Log;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.publishingsdk.rewardedads.AdsProviderDelegate;
import com.privotec.publishingsdk.rewardedads.ProvidersDelegate;

import java.util.Set;

public class MoPubDelegate extends ProvidersDelegate implements MoPubRewardedVideoListener {
    private static String TAG = MoPubDelegate.class.getSimpleName();
    private MoPubBridge mBridge;
    /**
     * Set by onRewardedVideoStarted and cleared only by onRewardedVideoClosed; a playback error
     * leaves it unchanged.
     */
    private boolean mWaitingForClose;

    public boolean isWaitingForClose() {
        return mWaitingForClose;
    }

    public MoPubDelegate(AdsProviderDelegate delegate, MoPubBridge bridge) {
        mBridge = bridge;
        mDelegate = delegate;
        mEnabled = true;
        mWaitingForClose = false;
        // Registration happens once per bridge init, because init builds a new delegate each time.
        mDelegate.registerProvider("MoPub-RV");
    }


    @Override
    public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
        Log.v(TAG, "onRewardedVideoLoadSuccess");
        // Clearing the pending flag also cancels the bridge's 30-second fallback timer, so the
        // next poll can load again after this ad is used.
        mBridge.setRequestSent(false);
        mDelegate.adIsReady("MoPub-RV");
    }

    @Override
    public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        Log.v(TAG, "onRewardedVideoLoadFailure: " + safedk_MoPubErrorCode_toString_986d9dda29ed1b0ce68cfee0461ead11(errorCode));
        mBridge.setRequestSent(false);
        mDelegate.adIsNotReady("MoPub-RV");
    }

    @Override
    public void onRewardedVideoStarted(@NonNull String adUnitId) {
        mWaitingForClose = true;
        Log.v(TAG, "onRewardedVideoStarted");
        mDelegate.adWillShow("MoPub-RV");
    }

    @Override
    public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        Log.v(TAG, "onRewardedVideoPlaybackError: " + safedk_MoPubErrorCode_toString_986d9dda29ed1b0ce68cfee0461ead11(errorCode));
        // A playback error is reported like a close so the framework does not wait on this ad, and
        // a replacement is requested.
        mDelegate.adIsNotReady("MoPub-RV");
        mDelegate.adDidClose("MoPub-RV");
        mBridge.requestRv();
    }

    @Override
    public void onRewardedVideoClosed(@NonNull String adUnitId) {
        Log.v(TAG, "onRewardedVideoClosed");
        // Cleared before requestRv so the replacement load is not blocked by the waiting-for-close
        // check.
        mWaitingForClose = false;
        mDelegate.adIsNotReady("MoPub-RV");
        mDelegate.adDidClose("MoPub-RV");
        mBridge.requestRv();
    }

    @Override
    public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
        Log.v(TAG, "onRewardedVideoCompleted: " + safedk_MoPubReward_isSuccessful_d76bfaebedc48b07e9a5e386df12e396(reward));
        // The reward decision rests only on isSuccessful; with the SDK disabled the wrapper
        // returns false, so adShouldNotReward is sent.
        if (safedk_MoPubReward_isSuccessful_d76bfaebedc48b07e9a5e386df12e396(reward)) {
            mDelegate.adShouldReward("MoPub-RV");
        } else {
            mDelegate.adShouldNotReward("MoPub-RV");
        }
    }

    public static String safedk_MoPubErrorCode_toString_986d9dda29ed1b0ce68cfee0461ead11(MoPubErrorCode p0) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubErrorCode;->toString()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            // With the SDK disabled, toString is not called and the object from
            // DexBridge.generateEmptyObject is returned for logging instead.
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubErrorCode;->toString()Ljava/lang/String;");
        String s = p0.toString();
        instance.stopMeasure("Lcom/mopub/mobileads/MoPubErrorCode;->toString()Ljava/lang/String;");
        return s;
    }

    public static boolean safedk_MoPubReward_isSuccessful_d76bfaebedc48b07e9a5e386df12e396(MoPubReward p0) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/MoPubReward;->isSuccessful()Z");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub", "Lcom/mopub/common/MoPubReward;->isSuccessful()Z");
        boolean successful = p0.isSuccessful();
        instance.stopMeasure("Lcom/mopub/common/MoPubReward;->isSuccessful()Z");
        return successful;
    }
}
