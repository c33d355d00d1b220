/*
 * Adapts the AppLovin banner SDK to the AdsProviders interface. The constructor builds settings
 * and gets an SDK instance. createAdView returns a full-size RelativeLayout container and builds
 * an AppLovinAdView on the UI thread. requestAd puts a fresh ad view into that container and asks
 * the ad service for the next banner. Taps and load results go to the AdsProvidersDelegate stored
 * by createAdView, so createAdView must run before requestAd. Every AppLovin call goes through a
 * static safedk_ wrapper that logs, returns early (null where it returns a value) when DexBridge
 * reports com.applovin disabled, and otherwise times the call with StartTimeStats.
 */
package com.privotec.publishingsdk.adsproviders.applovin;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.publishingsdk.core.utils.Utils;
import com.privotec.publishingsdk.services.AdsProviders;
import com.privotec.publishingsdk.services.AdsProvidersDelegate;

/**
 * Holds one container and one current ad view; createAdView and requestAd write these fields, and
 * the listeners the AppLovin SDK calls back read mAdView and mDelegate.
 */
public class AppLovinAdsProviders  implements AdsProviders {
    private Activity mActivity;
    /**
     * Passed unchanged to Utils.calculateBannerSize when createAdView picks the reported banner
     * size.
     */
    private String mOrientation;
    /**
     * Replaced on each createAppLovinAdViewOnUiThread call; the load listener renders into
     * whichever view this field holds when the ad arrives, not necessarily the one present when
     * the request started.
     */
    private AppLovinAdView mAdView;
    /**
     * Set by createAdView; the click listener and the load listener both call through it.
     */
    private AdsProvidersDelegate mDelegate;
    private RelativeLayout mRelativeLayout;
    private AppLovinSdk mAppLovinSdk;
    /**
     * Reported through getWidth and getHeight; both stay 0 until createAdView has run its size
     * switch.
     */
    private int mWidth;
    private int mHeight;

    public AppLovinAdsProviders(Activity activity, String sdkKey, String orientation)
    {
        mActivity = activity;
        mOrientation = orientation;
        // Verbose logging and a banner refresh of 0 seconds are set on the settings object before
        // it is handed to getInstance, so the SDK instance is obtained with these values already
        // in place.
        AppLovinSdkSettings sdkSettings = safedk_AppLovinSdkSettings_init_42c213575159dfcf01659fec44efc484();
        safedk_AppLovinSdkSettings_setVerboseLogging_1621fb2bf334a743add20497fd1cd956(sdkSettings, true);
        safedk_AppLovinSdkSettings_setBannerAdRefreshSeconds_862d2d23553c1561430e5d2e3616c8ef(sdkSettings, 0L);
        // If the SDK is reported disabled, every wrapper here returns early and mAppLovinSdk is
        // left null.
        mAppLovinSdk = safedk_AppLovinSdk_getInstance_08af2507946cd3232beb8475f4bb46a6(sdkKey, sdkSettings, mActivity);
    }

    /**
     * Ignores the key; the only key this class uses is the sdkKey given to the constructor.
     */
    @Override
    public void setAdKey(String key) {

    }

    @Override
    public View createAdView(AdsProvidersDelegate delegate) {
        // Stored before any ad view is built, since the listeners created afterwards read this
        // field when they fire.
        mDelegate = delegate;

        // A new container replaces any earlier one on each call; requestAd later adds ad views to
        // whichever container this field then holds.
        mRelativeLayout = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRelativeLayout.setLayoutParams(relativeLayoutParams);

        // Android views must be created on the UI thread, so the ad view is built directly when
        // already on it, or posted there and waited for otherwise.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            createAppLovinAdViewOnUiThread();
        }
        else {
            // A one-element array gives the anonymous Runnable a flag it can change, because
            // captured locals must be effectively final.
            final boolean[] created = {false};
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    createAppLovinAdViewOnUiThread();
                    // Locking the same object the caller waits on makes the flag write visible to
                    // it and lets notify wake it.
                    synchronized (AppLovinAdsProviders.this) {
                        created[0] = true;
                        AppLovinAdsProviders.this.notify();
                    }
                }
            });
            // Block until the ad view has been created on the UI thread.
            synchronized (AppLovinAdsProviders.this) {
                try {
                    // The runnable sets the flag and calls notify while holding this monitor, so
                    // the wait is skipped if it has already run. An interrupt ends the wait and
                    // the method carries on.
                    while (!created[0]) {
                        AppLovinAdsProviders.this.wait();
                    }
                } catch (InterruptedException e) {

                }
            }
        }

        // Maps the size class to fixed dimensions; for example BannerSizeMedium gives 480 by 60,
        // and any value not listed falls to 320 by 50.
        switch (Utils.calculateBannerSize(mActivity, mOrientation)) {
            case BannerSizeLarge:
                mWidth = 720;
                mHeight = 90;
                break;
            case BannerSizeMedium:
                mWidth = 480;
                mHeight = 60;
                break;
            default:
                mWidth = 320;
                mHeight = 50;
                break;
        }
        return mRelativeLayout;
    }

    /**
     * Clearing the container first means it never holds more than the newest ad view; this method
     * does not add the new view, so the container stays empty until requestAd adds one.
     */
    private void createAppLovinAdViewOnUiThread() {
        mRelativeLayout.removeAllViews();
        // Always built with the BANNER size from the wrapper, whatever width createAdView later
        // reports.
        mAdView = new AppLovinAdView(mAppLovinSdk, safedk_getSField_AppLovinAdSize_BANNER_514538f6269c34a03a35d696a98a3a50(), mActivity);
        safedk_AppLovinAdView_setAdClickListener_96f06b20390a67687d1c7a40e76bfebd(mAdView, new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd ad) {
                // Only the tap itself is reported; the ad object is not passed to the delegate.
                mDelegate.bannerTapped();
            }
        });
    }

    @Override
    public void requestAd() {
        // Builds a new ad view on every request, so each load renders into a fresh view rather
        // than the one made in createAdView.
        createAppLovinAdViewOnUiThread();
        RelativeLayout relativeLayout = mRelativeLayout;
        if (mAdView != null)
            relativeLayout.addView(mAdView);

        // Results arrive only through this listener: on success the ad is rendered and the
        // delegate told, and on failure the error code is dropped and only requestFailed is
        // called.
        safedk_AppLovinAdService_loadNextAd_42306d578739d1ce4ed83b34d61d4578(
                safedk_AppLovinSdk_getAdService_ec04d08cac0e921f3d2f88ce28dff34e(mAppLovinSdk),
                safedk_getSField_AppLovinAdSize_BANNER_514538f6269c34a03a35d696a98a3a50(),
                new AppLovinAdLoadListener() {
                    public void adReceived(AppLovinAd ad) {
                        // Rendering runs before requestCompleted, so the delegate is notified
                        // after the ad has been handed to the view.
                        safedk_AppLovinAdView_renderAd_e12a2b7d1e94bdd3b26128f737ff4bb9(mAdView, ad);
                        mDelegate.requestCompleted();
                    }

                    public void failedToReceiveAd(int errorCode) {
                        mDelegate.requestFailed();
                    }
                }
        );
    }

    @Override
    public int getWidth() {
        // Returns the width chosen in createAdView, for example 720 when the size class is
        // BannerSizeLarge.
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    public static void safedk_AppLovinAdView_renderAd_e12a2b7d1e94bdd3b26128f737ff4bb9(AppLovinAdView p0, AppLovinAd p1) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinAdView;->renderAd(Lcom/applovin/sdk/AppLovinAd;)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }
        // The timed span covers only the SDK call; the log line and the enabled check sit outside
        // it.
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinAdView;->renderAd(Lcom/applovin/sdk/AppLovinAd;)V");
        p0.renderAd(p1);
        instance.stopMeasure("Lcom/applovin/adview/AppLovinAdView;->renderAd(Lcom/applovin/sdk/AppLovinAd;)V");
    }

    /**
     * When disabled no load is started, so neither listener method runs for that request.
     */
    public static void safedk_AppLovinAdService_loadNextAd_42306d578739d1ce4ed83b34d61d4578(AppLovinAdService p0, AppLovinAdSize p1, AppLovinAdLoadListener p2) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinAdService;->loadNextAd(Lcom/applovin/sdk/AppLovinAdSize;Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinAdService;->loadNextAd(Lcom/applovin/sdk/AppLovinAdSize;Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
        p0.loadNextAd(p1, p2);
        instance.stopMeasure("Lcom/applovin/sdk/AppLovinAdService;->loadNextAd(Lcom/applovin/sdk/AppLovinAdSize;Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
    }

    /**
     * When disabled the click listener is never attached and taps reach no delegate.
     */
    public static void safedk_AppLovinAdView_setAdClickListener_96f06b20390a67687d1c7a40e76bfebd(AppLovinAdView p0, AppLovinAdClickListener p1) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinAdView;->setAdClickListener(Lcom/applovin/sdk/AppLovinAdClickListener;)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinAdView;->setAdClickListener(Lcom/applovin/sdk/AppLovinAdClickListener;)V");
        p0.setAdClickListener(p1);
        instance.stopMeasure("Lcom/applovin/adview/AppLovinAdView;->setAdClickListener(Lcom/applovin/sdk/AppLovinAdClickListener;)V");
    }

    /**
     * Returns null in place of a settings object when disabled; the constructor passes that value
     * on to the next two wrappers and to getInstance.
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
     * Receives the 0 passed by the constructor, widened to a long.
     */
    public static void safedk_AppLovinSdkSettings_setBannerAdRefreshSeconds_862d2d23553c1561430e5d2e3616c8ef(AppLovinSdkSettings p0, long p1) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdkSettings;->setBannerAdRefreshSeconds(J)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdkSettings;->setBannerAdRefreshSeconds(J)V");
        p0.setBannerAdRefreshSeconds(p1);
        instance.stopMeasure("Lcom/applovin/sdk/AppLovinSdkSettings;->setBannerAdRefreshSeconds(J)V");
    }

    /**
     * Receives true from the constructor.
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
     * Returns null when disabled; the loadNextAd wrapper checks the same flag before it uses this
     * value.
     */
    public static AppLovinAdService safedk_AppLovinSdk_getAdService_ec04d08cac0e921f3d2f88ce28dff34e(AppLovinSdk p0) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdk;->getAdService()Lcom/applovin/sdk/AppLovinAdService;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdk;->getAdService()Lcom/applovin/sdk/AppLovinAdService;");
        AppLovinAdService adService = p0.getAdService();
        instance.stopMeasure("Lcom/applovin/sdk/AppLovinSdk;->getAdService()Lcom/applovin/sdk/AppLovinAdService;");
        return adService;
    }

    /**
     * Passes key, settings and context straight to AppLovinSdk.getInstance and returns its result,
     * or null when disabled.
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

    /**
     * Both the ad view constructor and the loadNextAd call take their size from here, so view and
     * request use the same BANNER value.
     */
    public static AppLovinAdSize safedk_getSField_AppLovinAdSize_BANNER_514538f6269c34a03a35d696a98a3a50() {
        Logger.d("AppLovin|SafeDK: SField> Lcom/applovin/sdk/AppLovinAdSize;->BANNER:Lcom/applovin/sdk/AppLovinAdSize;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinAdSize;->BANNER:Lcom/applovin/sdk/AppLovinAdSize;");
        AppLovinAdSize size = AppLovinAdSize.BANNER;
        instance.stopMeasure("Lcom/applovin/sdk/AppLovinAdSize;->BANNER:Lcom/applovin/sdk/AppLovinAdSize;");
        return size;
    }
}
