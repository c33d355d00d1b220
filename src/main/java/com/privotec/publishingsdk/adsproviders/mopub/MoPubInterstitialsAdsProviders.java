/*
 * Adapts a MoPub interstitial to the InterstitialsAdsProviders interface and reports its events to
 * a LocationInternalDelegate. The constructor stores the delegate and registers a lifecycle hook
 * that destroys the interstitial when the app is destroyed. It then hands creation of the
 * interstitial and its listener to the UI thread, so mInterstitial may still be null right after
 * construction. cacheAd starts a load when an interstitial exists and is not ready, and show
 * displays it. The listener passes load, failure, show, click and dismiss events to the delegate,
 * naming this provider as the source. Each MoPub call goes through a static wrapper that logs it,
 * times it, and skips it when the MoPub SDK is disabled.
 */
package com.privotec.publishingsdk.adsproviders.mopub;

import android.app.Activity;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.publishingsdk.core.AppLifeCycleDelegate;
import com.privotec.publishingsdk.core.PublishingSDKErrors;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.LocationInternalDelegate;
import com.privotec.publishingsdk.services.InterstitialsAdsProviders;

public class MoPubInterstitialsAdsProviders implements InterstitialsAdsProviders {
    private static final String TAG = MoPubInterstitialsAdsProviders.class.getSimpleName();

    private Activity mActivity;

    /**
     * Marked volatile because it is written inside the UI-thread runnable but read by show,
     * cacheAd and onDestroy; it stays null when the SDK is disabled at creation.
     */
    private volatile MoPubInterstitial mInterstitial;

    /**
     * Receives every interstitial event; the first argument of each delegate call is null and the
     * second is this provider.
     */
    private LocationInternalDelegate mDelegate;

    /**
     * Ad unit id from the constructor; the interstitial itself is built from the captured
     * constructor argument, not from this field.
     */
    private String mAdKey;

    public MoPubInterstitialsAdsProviders(Activity activity, String adKey, LocationInternalDelegate delegate) {
        ServiceManager.instance().getAppLifeCycleMgr().register(new AppLifeCycleDelegate() {
            @Override
            public void onDestroy() {
                // The interstitial is null if destroy arrives before the UI-thread runnable has
                // run, or if creation was skipped because the SDK was disabled.
                if (mInterstitial != null) {
                    safedk_MoPubInterstitial_destroy_1a9a50238563544dbb094486c595f961(mInterstitial);
                }
            }

            // SafeDK wrapper: skipped when the MoPub SDK is disabled
            public static void safedk_MoPubInterstitial_destroy_1a9a50238563544dbb094486c595f961(MoPubInterstitial p0) {
                Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubInterstitial;->destroy()V");
                // With the SDK disabled the interstitial is left undestroyed and no timing is
                // recorded.
                if (!DexBridge.isSDKEnabled("com.mopub")) {
                    return;
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubInterstitial;->destroy()V");
                p0.destroy();
                instance.stopMeasure("Lcom/mopub/mobileads/MoPubInterstitial;->destroy()V");
            }
        });

        mDelegate = delegate;

        mActivity = activity;

        mAdKey = adKey;

        // Activity.runOnUiThread runs the block at once when already on the UI thread and
        // otherwise posts it, so callers cannot rely on an interstitial existing when the
        // constructor returns.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the captured constructor parameters activity and adKey rather than the
                // fields; the wrapper yields null when the SDK is disabled.
                mInterstitial = safedk_MoPubInterstitial_init_a7393241585667bb96ace3f6a2ae0e64(activity, adKey);

                // The listener is attached right after creation and before any load, since loading
                // only starts in cacheAd.
                safedk_MoPubInterstitial_setInterstitialAdListener_3fc04eca56567ef92d1126b8a1593674(mInterstitial, new MoPubInterstitial.InterstitialAdListener() {
                    @Override
                    public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
                        mDelegate.onLocationLoaded(null, MoPubInterstitialsAdsProviders.this);
                    }

                    @Override
                    public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
                        // The MoPub error code is dropped, so every failure reaches the delegate
                        // as PSDK_CORE_BASE_ERROR.
                        mDelegate.onLocationFailed(null, PublishingSDKErrors.PSDK_CORE_BASE_ERROR, MoPubInterstitialsAdsProviders.this);
                    }

                    @Override
                    public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
                        mDelegate.onShown(null, MoPubInterstitialsAdsProviders.this);
                    }

                    @Override
                    public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
                        mDelegate.onClicked(null, MoPubInterstitialsAdsProviders.this);
                    }

                    @Override
                    public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                        // Dismissal is reported to the delegate as onClosed.
                        mDelegate.onClosed(null, MoPubInterstitialsAdsProviders.this);
                    }
                });
            }

            // SafeDK wrappers: return null / do nothing when the MoPub SDK is disabled
            public static MoPubInterstitial safedk_MoPubInterstitial_init_a7393241585667bb96ace3f6a2ae0e64(Activity p0,
                    String p1) {
                Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubInterstitial;-><init>(Landroid/app/Activity;Ljava/lang/String;)V");
                // Returning null here leaves mInterstitial null, which makes show and cacheAd skip
                // their MoPub calls.
                if (!DexBridge.isSDKEnabled("com.mopub")) {
                    return null;
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.mopub",
                        "Lcom/mopub/mobileads/MoPubInterstitial;-><init>(Landroid/app/Activity;Ljava/lang/String;)V");
                MoPubInterstitial interstitial = new MoPubInterstitial(p0, p1);
                instance.stopMeasure("Lcom/mopub/mobileads/MoPubInterstitial;-><init>(Landroid/app/Activity;Ljava/lang/String;)V");
                return interstitial;
            }

            public static void safedk_MoPubInterstitial_setInterstitialAdListener_3fc04eca56567ef92d1126b8a1593674(MoPubInterstitial p0,
                    MoPubInterstitial.InterstitialAdListener p1) {
                Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubInterstitial;->setInterstitialAdListener(Lcom/mopub/mobileads/MoPubInterstitial$InterstitialAdListener;)V");
                if (!DexBridge.isSDKEnabled("com.mopub")) {
                    return;
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.mopub",
                        "Lcom/mopub/mobileads/MoPubInterstitial;->setInterstitialAdListener(Lcom/mopub/mobileads/MoPubInterstitial$InterstitialAdListener;)V");
                // Registers the listener whose callbacks forward each event to mDelegate.
                p0.setInterstitialAdListener(p1);
                instance.stopMeasure("Lcom/mopub/mobileads/MoPubInterstitial;->setInterstitialAdListener(Lcom/mopub/mobileads/MoPubInterstitial$InterstitialAdListener;)V");
            }
        });
    }

    @Override
    public void show() {
        // The boolean from the show wrapper is discarded, so a show that MoPub refuses goes
        // unreported here.
        if (mInterstitial != null) {
            safedk_MoPubInterstitial_show_8d1fd2b3f1ea47f767dc0c1b8bee43bb(mInterstitial);
        }
    }

    /**
     * Stopping ads has no effect for this provider.
     */
    @Override
    public void stopAds() {

    }

    @Override
    public boolean cacheAd() {
        // A ready interstitial is kept rather than reloaded. With the SDK disabled isReady reports
        // false, but the load wrapper then returns early as well.
        if (mInterstitial != null && !safedk_MoPubInterstitial_isReady_b313eebbe60f521cfc945f4f94b2c55b(mInterstitial)) {
            safedk_MoPubInterstitial_load_2d285f37c11a6505bdc36c5b4e45ef92(mInterstitial);
        }
        // Returns true in every case, even when no load was started, so the result does not tell
        // whether an ad is loading; the outcome arrives through onLocationLoaded or
        // onLocationFailed.
        return true;
    }

    @Override
    public String getName() {
        // Fixed provider name, independent of the ad unit id.
        return "mopub";
    }

    // SafeDK wrappers below: each call is skipped when the MoPub SDK is disabled
    public static boolean safedk_MoPubInterstitial_isReady_b313eebbe60f521cfc945f4f94b2c55b(MoPubInterstitial p0) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubInterstitial;->isReady()Z");
        // With the SDK disabled this reports not ready without asking MoPub.
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubInterstitial;->isReady()Z");
        boolean ready = p0.isReady();
        instance.stopMeasure("Lcom/mopub/mobileads/MoPubInterstitial;->isReady()Z");
        return ready;
    }

    public static void safedk_MoPubInterstitial_load_2d285f37c11a6505bdc36c5b4e45ef92(MoPubInterstitial p0) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubInterstitial;->load()V");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubInterstitial;->load()V");
        // The load result is delivered through the listener's loaded or failed callback, not
        // through this method.
        p0.load();
        instance.stopMeasure("Lcom/mopub/mobileads/MoPubInterstitial;->load()V");
    }

    public static boolean safedk_MoPubInterstitial_show_8d1fd2b3f1ea47f767dc0c1b8bee43bb(MoPubInterstitial p0) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubInterstitial;->show()Z");
        // Returns MoPub's own show result, or false when the SDK is disabled.
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubInterstitial;->show()Z");
        boolean show = p0.show();
        instance.stopMeasure("Lcom/mopub/mobileads/MoPubInterstitial;->show()Z");
        return show;
    }
}
