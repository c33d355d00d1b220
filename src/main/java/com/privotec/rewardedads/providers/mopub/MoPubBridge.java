/*
 * Connects the MoPub rewarded-video SDK to the shared rewarded-ads framework. init reads the ad
 * unit id, forwards host lifecycle events to MoPub, installs a MoPubDelegate as the SDK listener
 * and starts the first load. Loading is driven by requestRv, which is called by a repeating
 * 30-second poll timer and by the delegate's close and playback-error callbacks; it loads only
 * when no ad is cached, no request is pending and no ad is on screen. mRequestSent marks a pending
 * load and is cleared by the delegate's load callbacks or by a 30-second fallback timer. Every
 * MoPub call goes through a static wrapper that skips the call when the SDK is disabled and
 * otherwise times it.
 */
package com.privotec.rewardedads.providers.mopub;

import android.app.Activity;
import android.util.Log;

import com.mopub.common.MediationSettings;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.publishingsdk.core.AppLifeCycleDelegate;
import com.privotec.publishingsdk.core.AppLifeCycleResumeState;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.rewardedads.AdsProviderBridgeImpl;
import com.privotec.publishingsdk.rewardedads.AdsProviderDelegate;

import java.util.Timer;
import java.util.TimerTask;

public class MoPubBridge extends AdsProviderBridgeImpl {
    private static final String TAG = MoPubBridge.class.getSimpleName();
    /**
     * Ad unit id read from "moPubAdUnitId" in init; null until init runs, and passed to every
     * hasRewardedVideo, load and show call.
     */
    private  String mAdKey;
    private MoPubDelegate mMoPubDelegate;
    private Activity mActivity;
    /**
     * Repeating poll timer that calls requestRv; null while the app is paused and recreated on
     * resume by initTimer.
     */
    private Timer mTimer;
    /**
     * True between issuing a load and its result (or the 30-second fallback), so requestRv cannot
     * send a second load while one is outstanding.
     */
    private Boolean mRequestSent = false;
    /**
     * One-shot timer that clears mRequestSent after 30 seconds; replaced on each new request and
     * dropped when the flag is cleared.
     */
    private Timer mSendTimer = null;

    public MoPubBridge() {
        mTimer = null;
        // Polling starts at construction with no delay, before init has run; until init sets
        // mMoPubDelegate, each tick of requestRv only logs.
        initTimer();
    }

    /**
     * Setting true re-arms the fallback, cancelling any earlier one so at most one is pending.
     * Example: a load sent at t=0 with no callback leaves the flag true until t=30s, after which
     * the next poll tick may send again.
     */
    public void setRequestSent(Boolean aRequestSent) {
        Log.v(TAG, "setRequestSent " + aRequestSent);
        mRequestSent = aRequestSent;
        if (mRequestSent) {
            if (mSendTimer != null) {
                mSendTimer.cancel();
            }
            // Clear the pending-request flag after 30 seconds in case no load callback arrives.
            mSendTimer = new Timer();
            mSendTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.v(TAG, "setRequestSent false");

                    mRequestSent = false;
                }
            }, 30 * 1000);
        } else {
            // Clearing the flag also disarms the fallback, so an old timer cannot fire later
            // against a newer request.
            if (mSendTimer != null) {
                mSendTimer.cancel();
            }
            mSendTimer = null;
        }
    }

    @Override
    public boolean validateCredentials(ConfigurationFetcherHelper  credentials) {
        // Checks only that the id is present and non-empty; its format is not validated.
        String adId = credentials.getString("moPubAdUnitId");
        return adId != null && !adId.isEmpty();
    }

    @Override
    public boolean internalIsAdReady() {
        // Asks MoPub directly, without the mEnabled gate that isAdReady applies.
        return safedk_MoPubRewardedVideos_hasRewardedVideo_8e08e5c41b6b9a99fc2e1efd6178f741(mAdKey);
    }

    @Override
    public void init(AdsProviderDelegate delegate, ConfigurationFetcherHelper  credentials, Activity activity) {
        // The name set here is the same "MoPub-RV" string the delegate uses when reporting to the
        // framework.
        mName = "MoPub-RV";
        mMoPubDelegate = new MoPubDelegate(delegate, this);
        mProviderDelegate = mMoPubDelegate;
        mActivity = activity;
        // Lifecycle forwarding uses the activity passed to init and is registered before the ad
        // unit id is checked, so it is active even when no id is configured.
        ServiceManager.instance().getAppLifeCycleMgr().register(new AppLifeCycleDelegate() {
            public void onStart() {
                safedk_MoPub_onStart_ce921c6b706360bef35ee76aeb8e23ca(mActivity);
            }

            public void onResume( AppLifeCycleResumeState state) {
                safedk_MoPub_onResume_e5024684bcded8c37cd517c7ff9a19c8(mActivity);
                // Restarts polling after a pause; initTimer does nothing while a timer exists, so
                // repeated resumes do not stack timers.
                initTimer();
            }

            public void onPaused() {
                safedk_MoPub_onPause_08c362ad8d2fbc038444f3eb1be1478d(mActivity);
                // A cancelled java.util.Timer cannot be scheduled again, so it is nulled here to
                // let initTimer build a fresh one on resume.
                if ( mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = null;
            }

            public void onStop() {
                safedk_MoPub_onStop_f809840aad333ba74c51caedc77efa8b(mActivity);
            }

            public void onDestroy() {
                safedk_MoPub_onDestroy_6efeb5735d2ab83e1ac5a7d1f34b8b68(mActivity);
            }


            public boolean onBackPressed() {
                safedk_MoPub_onBackPressed_1bcce114ed35ca92831b2e79367a8d2f(mActivity);
                // Returns true whatever MoPub does with the back press.
                return true;
            }

            // Each wrapper below logs the call, returns without calling MoPub when DexBridge
            // reports the "com.mopub" SDK disabled, and otherwise brackets the call with
            // StartTimeStats start and stop under the same signature string.
            public void safedk_MoPub_onBackPressed_1bcce114ed35ca92831b2e79367a8d2f(Activity p0) {
                Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/MoPub;->onBackPressed(Landroid/app/Activity;)V");
                if (!DexBridge.isSDKEnabled("com.mopub")) {
                    return;
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.mopub", "Lcom/mopub/common/MoPub;->onBackPressed(Landroid/app/Activity;)V");
                MoPub.onBackPressed(p0);
                instance.stopMeasure("Lcom/mopub/common/MoPub;->onBackPressed(Landroid/app/Activity;)V");
            }

            public void safedk_MoPub_onDestroy_6efeb5735d2ab83e1ac5a7d1f34b8b68(Activity p0) {
                Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/MoPub;->onDestroy(Landroid/app/Activity;)V");
                if (!DexBridge.isSDKEnabled("com.mopub")) {
                    return;
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.mopub", "Lcom/mopub/common/MoPub;->onDestroy(Landroid/app/Activity;)V");
                MoPub.onDestroy(p0);
                instance.stopMeasure("Lcom/mopub/common/MoPub;->onDestroy(Landroid/app/Activity;)V");
            }

            public void safedk_MoPub_onPause_08c362ad8d2fbc038444f3eb1be1478d(Activity p0) {
                Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/MoPub;->onPause(Landroid/app/Activity;)V");
                if (!DexBridge.isSDKEnabled("com.mopub")) {
                    return;
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.mopub", "Lcom/mopub/common/MoPub;->onPause(Landroid/app/Activity;)V");
                MoPub.onPause(p0);
                instance.stopMeasure("Lcom/mopub/common/MoPub;->onPause(Landroid/app/Activity;)V");
            }

            public void safedk_MoPub_onResume_e5024684bcded8c37cd517c7ff9a19c8(Activity p0) {
                Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/MoPub;->onResume(Landroid/app/Activity;)V");
                if (!DexBridge.isSDKEnabled("com.mopub")) {
                    return;
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.mopub", "Lcom/mopub/common/MoPub;->onResume(Landroid/app/Activity;)V");
                MoPub.onResume(p0);
                instance.stopMeasure("Lcom/mopub/common/MoPub;->onResume(Landroid/app/Activity;)V");
            }

            public void safedk_MoPub_onStart_ce921c6b706360bef35ee76aeb8e23ca(Activity p0) {
                Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/MoPub;->onStart(Landroid/app/Activity;)V");
                if (!DexBridge.isSDKEnabled("com.mopub")) {
                    return;
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.mopub", "Lcom/mopub/common/MoPub;->onStart(Landroid/app/Activity;)V");
                MoPub.onStart(p0);
                instance.stopMeasure("Lcom/mopub/common/MoPub;->onStart(Landroid/app/Activity;)V");
            }

            public void safedk_MoPub_onStop_f809840aad333ba74c51caedc77efa8b(Activity p0) {
                Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/MoPub;->onStop(Landroid/app/Activity;)V");
                if (!DexBridge.isSDKEnabled("com.mopub")) {
                    return;
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.mopub", "Lcom/mopub/common/MoPub;->onStop(Landroid/app/Activity;)V");
                MoPub.onStop(p0);
                instance.stopMeasure("Lcom/mopub/common/MoPub;->onStop(Landroid/app/Activity;)V");
            }
        });

        mAdKey = credentials.getString("moPubAdUnitId");
        if (mAdKey != null && !mAdKey.isEmpty())
        {
            // The empty MediationSettings array passes no per-network settings.
            safedk_MoPubRewardedVideos_initializeRewardedVideo_1e8cc527fb1e52fb2ecfda9d979b522a(activity, new MediationSettings[0]);
            // The listener is installed before the first load so that its success or failure
            // reaches mMoPubDelegate and clears mRequestSent.
            safedk_MoPubRewardedVideos_setRewardedVideoListener_ef4c9f0e5c4025af203022f011b58e5a(mMoPubDelegate);
            Log.v(TAG, "init requesting new rewarded ad.");
            requestRv();
            // mEnabled is set only on this path, so without an ad unit id isAdReady and showAd
            // always report no ad.
            mEnabled = true;
        }
    }

    private void initTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
            // Delay 0 and period 30 seconds: a resume at time t polls at t, t+30s, t+60s and so on
            // until paused.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    requestRv();
                }
            }, 0, 30 * 1000);
        }
    }

    protected void requestRv() {
        // mMoPubDelegate is null until init, which is the case for timer ticks fired right after
        // construction.
        if ( mMoPubDelegate == null) {
            Log.v(TAG, "requestRv provider was initialized yet, cant ask for video.");
        } else {
            boolean hasAd = safedk_MoPubRewardedVideos_hasRewardedVideo_8e08e5c41b6b9a99fc2e1efd6178f741(mAdKey);
            Log.v(TAG, "requestRv hasRewardedVideo: " + hasAd + " mRequestSent: " + mRequestSent + " isWaitingForClose: " + mMoPubDelegate.isWaitingForClose());
            // Example: with an ad cached, a load pending, or an ad on screen (delegate waiting for
            // close), nothing is sent; only when all three are false is the request marked pending
            // and a load issued.
            if (!hasAd && !mRequestSent && !mMoPubDelegate.isWaitingForClose()) {
                Log.v(TAG, "requestRv requesting new rewarded ad.");
                // The flag is set before the load call, so a poll tick arriving while the load
                // runs sees it pending.
                setRequestSent(true);
                safedk_MoPubRewardedVideos_loadRewardedVideo_a5578a9953ec0d529cbd19b4c0928a72(mAdKey, new MediationSettings[0]);
            }
        }
    }

    @Override
    public boolean isAdReady() {
        Log.d(TAG, "isAdReady for key="+mAdKey+" returned "+
                ((mEnabled && safedk_MoPubRewardedVideos_hasRewardedVideo_8e08e5c41b6b9a99fc2e1efd6178f741(mAdKey))?"YES":"NO"));
        return (mEnabled && safedk_MoPubRewardedVideos_hasRewardedVideo_8e08e5c41b6b9a99fc2e1efd6178f741(mAdKey));
    }

    @Override
    public boolean showAd() {
        // Returns whether a show was started; how the show ends is reported later through the
        // delegate callbacks.
        boolean rv = isAdReady();
        if (rv) {
            Log.d(TAG, "showAd for key=" + mAdKey);
            safedk_MoPubRewardedVideos_showRewardedVideo_24b62475502ecc51bb6484554f137bb6(mAdKey);
        }
        return rv;
    }

    @Override
    public void onResume(AppLifeCycleResumeState state) {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public String getName() {
        return mName;
    }

    /**
     * Returns false when the SDK is disabled, so a disabled SDK looks to callers like an empty ad
     * cache.
     */
    public static boolean safedk_MoPubRewardedVideos_hasRewardedVideo_8e08e5c41b6b9a99fc2e1efd6178f741(String p0) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubRewardedVideos;->hasRewardedVideo(Ljava/lang/String;)Z");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/mobileads/MoPubRewardedVideos;->hasRewardedVideo(Ljava/lang/String;)Z");
        boolean hasRewardedVideo = MoPubRewardedVideos.hasRewardedVideo(p0);
        instance.stopMeasure("Lcom/mopub/mobileads/MoPubRewardedVideos;->hasRewardedVideo(Ljava/lang/String;)Z");
        return hasRewardedVideo;
    }

    /**
     * Called once from init when an ad unit id is present; a no-op when the SDK is disabled.
     */
    public static void safedk_MoPubRewardedVideos_initializeRewardedVideo_1e8cc527fb1e52fb2ecfda9d979b522a(Activity p0,
            MediationSettings[] p1) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubRewardedVideos;->initializeRewardedVideo(Landroid/app/Activity;[Lcom/mopub/common/MediationSettings;)V");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/mobileads/MoPubRewardedVideos;->initializeRewardedVideo(Landroid/app/Activity;[Lcom/mopub/common/MediationSettings;)V");
        MoPubRewardedVideos.initializeRewardedVideo(p0, p1);
        instance.stopMeasure("Lcom/mopub/mobileads/MoPubRewardedVideos;->initializeRewardedVideo(Landroid/app/Activity;[Lcom/mopub/common/MediationSettings;)V");
    }

    /**
     * Starts an asynchronous load; its result arrives through the listener as
     * onRewardedVideoLoadSuccess or onRewardedVideoLoadFailure.
     */
    public static void safedk_MoPubRewardedVideos_loadRewardedVideo_a5578a9953ec0d529cbd19b4c0928a72(String p0,
            MediationSettings[] p1) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubRewardedVideos;->loadRewardedVideo(Ljava/lang/String;[Lcom/mopub/common/MediationSettings;)V");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/mobileads/MoPubRewardedVideos;->loadRewardedVideo(Ljava/lang/String;[Lcom/mopub/common/MediationSettings;)V");
        MoPubRewardedVideos.loadRewardedVideo(p0, p1);
        instance.stopMeasure("Lcom/mopub/mobileads/MoPubRewardedVideos;->loadRewardedVideo(Ljava/lang/String;[Lcom/mopub/common/MediationSettings;)V");
    }

    /**
     * When the SDK is disabled no listener is installed, so no delegate callbacks arrive.
     */
    public static void safedk_MoPubRewardedVideos_setRewardedVideoListener_ef4c9f0e5c4025af203022f011b58e5a(MoPubRewardedVideoListener p0) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubRewardedVideos;->setRewardedVideoListener(Lcom/mopub/mobileads/MoPubRewardedVideoListener;)V");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/mobileads/MoPubRewardedVideos;->setRewardedVideoListener(Lcom/mopub/mobileads/MoPubRewardedVideoListener;)V");
        MoPubRewardedVideos.setRewardedVideoListener(p0);
        instance.stopMeasure("Lcom/mopub/mobileads/MoPubRewardedVideos;->setRewardedVideoListener(Lcom/mopub/mobileads/MoPubRewardedVideoListener;)V");
    }

    /**
     * Called only from showAd after isAdReady returned true.
     */
    public static void safedk_MoPubRewardedVideos_showRewardedVideo_24b62475502ecc51bb6484554f137bb6(String p0) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubRewardedVideos;->showRewardedVideo(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/mobileads/MoPubRewardedVideos;->showRewardedVideo(Ljava/lang/String;)V");
        MoPubRewardedVideos.showRewardedVideo(p0);
        instance.stopMeasure("Lcom/mopub/mobileads/MoPubRewardedVideos;->showRewardedVideo(Ljava/lang/String;)V");
    }
}
