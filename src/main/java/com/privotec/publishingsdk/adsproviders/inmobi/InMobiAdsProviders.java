/*
 * Adapts the InMobi banner SDK to the AdsProviders interface. The constructor parses an
 * "accountId;placementId" key and initialises the SDK. createAdView builds a full-size container
 * and picks a banner size from Utils.calculateBannerSize, and requestAd builds one InMobiBanner on
 * first use and loads it. Load results come back through a listener that places the banner in the
 * container and reports success, failure or taps to the AdsProvidersDelegate. Every InMobi call
 * goes through a static safedk_ wrapper that logs, checks DexBridge and times the call.
 * createAdView must run before requestAd, which reads the container and delegate that createAdView
 * stores.
 */
package com.privotec.publishingsdk.adsproviders.inmobi;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.publishingsdk.core.utils.Utils;
import com.privotec.publishingsdk.services.AdsProviders;
import com.privotec.publishingsdk.services.AdsProvidersDelegate;

import java.util.Map;

public class InMobiAdsProviders implements AdsProviders {
    private static final String TAG = InMobiAdsProviders.class.getSimpleName();
    private Activity mActivity;
    private String mAccountId;
    /**
     * Parsed from the text after the first ';' of the key and passed to the InMobiBanner
     * constructor.
     */
    private Long mPlacementId;
    /**
     * Container returned by createAdView; the listener reads this field on each successful load to
     * place the banner.
     */
    private RelativeLayout mRelativeLayout;
    private AdsProvidersDelegate mDelegate;
    /**
     * Created on the first requestAd and reused for every later load, so its settings and listener
     * are applied only once.
     */
    private InMobiBanner mBanner ;
    private String mOrientation ;
    /**
     * 0 means the slot has not been sized yet; getWidth and getHeight fall back to 320x50 in that
     * case.
     */
    private int mAdWidth ;
    private int mAdHeight ;

    public InMobiAdsProviders(Activity activity, String key, String orientation) {
        mActivity = activity;
        mOrientation = orientation;
        mAdWidth = 0;
        mAdHeight = 0;
        // mActivity must be assigned before this call, because setAdKey passes it to the SDK init;
        // a malformed key makes the constructor throw.
        setAdKey(key);
    }

    @Override
    public View createAdView(AdsProvidersDelegate delegate) {
        mDelegate = delegate;
        // Each call replaces the container, and since the listener reads this field, later loads
        // place the banner into the newest one.
        mRelativeLayout = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams s = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mRelativeLayout.setLayoutParams(s);

        // For example, BannerSizeMedium gives a 468x60 slot, and any result other than Large or
        // Medium gives 320x50.
        switch (Utils.calculateBannerSize(mActivity, mOrientation)){
            case BannerSizeLarge :
                mAdWidth = 728;
                mAdHeight = 90;
                break;
            case BannerSizeMedium:
                mAdWidth = 468;
                mAdHeight = 60;
                break;
            default:
                mAdWidth = 320;
                mAdHeight = 50;
                break;
        }

        return mRelativeLayout;
    }

    @Override
    public void requestAd() {
        // Here `this` is the provider instance, so the log identifies which provider sent the
        // request.
        Log.d(TAG, "inmobi onBannerRequest sent "+this);
        if ( mBanner == null ) {
            mBanner = new InMobiBanner(mActivity, mPlacementId);
            // The banner takes the container's MATCH_PARENT params, so it fills the container; the
            // pixel size chosen in createAdView is only exposed through getWidth and getHeight.
            safedk_InMobiBanner_setLayoutParams_32b6f5f04a0664b6ffe11a9248587d80(mBanner, mRelativeLayout.getLayoutParams());
            safedk_InMobiBanner_setRefreshInterval_1e537dda42c838656ab210d7fc1c61b3(mBanner, -1);
            safedk_InMobiBanner_setAnimationType_7d952933fbb0d8fc34d3155025b4083b(mBanner,
                    safedk_getSField_InMobiBanner$AnimationType_ANIMATION_OFF_6a377592fd4c37e4e2de94cd1cc964b1());
            safedk_InMobiBanner_setListener_16d0dfca2c3f652c4fa5f1c955a21831(mBanner, new InMobiBanner.BannerAdListener() {
                @Override
                public void onAdDisplayed(InMobiBanner inMobiBanner) {
                    Log.d(TAG, "onShowBannerScreen");
                }

                @Override
                public void onUserLeftApplication(InMobiBanner inMobiBanner) {
                    Log.d(TAG, "onLeaveApplication");
                }

                @Override
                public void onAdDismissed(InMobiBanner inMobiBanner) {
                    Log.d(TAG, "onDismissBannerScreen");
                }

                @Override
                public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
                    // Inside the listener `this` is the anonymous listener, not the provider, so
                    // this log prints a different object than the request log.
                    Log.d(TAG, "inmobi onBannerRequestSucceeded "+this);
                    Log.v(TAG, "banners: InMobiAdsService onBannerShown");
                    // The same banner view is reused across loads, so clearing first keeps it from
                    // being added twice; Android throws IllegalStateException when a view that
                    // already has a parent is added again.
                    mRelativeLayout.removeAllViews();
                    if (inMobiBanner != null) {
                        mRelativeLayout.addView(inMobiBanner);
                    }
                    // requestCompleted is called even when inMobiBanner is null and nothing was
                    // added.
                    mDelegate.requestCompleted();
                }

                @Override
                public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
                    Log.d(TAG, "inmobi onBannerRequestFailed "+safedk_InMobiAdRequestStatus_getMessage_0772981a48e8823f9661134c56627bcb(inMobiAdRequestStatus)+" "+ this);
                    Log.v(TAG, "banners: InMobiAdsService onBannerFailed");
                    // Only requestFailed is signalled; the banner is kept, so the next requestAd
                    // reloads the same instance.
                    mDelegate.requestFailed();
                }

                @Override
                public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {
                    Log.d(TAG, "inmobi onBannerInteraction");
                    // Every interaction counts as a tap for the delegate, while the displayed,
                    // dismissed, left-application and reward callbacks are only logged.
                    mDelegate.bannerTapped();
                }

                @Override
                public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {
                    Log.d(TAG, "inmobi onAdRewardActionCompleted");
                }
            });
        }
        // Runs on every call, first or repeated; if DexBridge reports the SDK disabled, the load
        // is skipped and no listener callback, and so no delegate call, follows.
        safedk_InMobiBanner_load_599ea5787007b1f222cf2df2c97af757(mBanner);
    }

    @Override
    public void setAdKey(String key) {
        // The key must be accountId;placementId. For example, "abc;1234" gives account "abc" and
        // placement 1234, while a key with no ';' is rejected here.
        if (!key.contains(";")){
            Log.e(TAG, "inmobi banners key is not separated to account id and placement id !");
            throw new IllegalArgumentException("wrong inmobi provider key, it should be accountId;PlacementId !");
        }
        String[] s = key.split(";");
        mAccountId = s[0];
        // Long.parseLong throws NumberFormatException if the text after the first ';' is not a
        // number; parts after a second ';' are ignored.
        mPlacementId = Long.parseLong(s[1]);
        // The SDK is initialised again with the new account every time the key is set, not only at
        // construction.
        safedk_InMobiSdk_init_20c0fa8fcfd6674cff2534a17d1881ea(mActivity, mAccountId);
    }

    @Override
    public int getWidth() {
        // Before createAdView runs, this reports 320, the same width as the default size branch.
        return mAdWidth > 0 ? mAdWidth : 320;
    }

    @Override
    public int getHeight(){
        return mAdHeight > 0 ? mAdHeight : 50;
    }

    // SafeDK wrappers: each call is skipped when the InMobi SDK is disabled, and timed otherwise.
    public static String safedk_InMobiAdRequestStatus_getMessage_0772981a48e8823f9661134c56627bcb(InMobiAdRequestStatus p0) {
        Logger.d("inMobi|SafeDK: Call> Lcom/inmobi/ads/InMobiAdRequestStatus;->getMessage()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            // With the SDK disabled, whatever DexBridge.generateEmptyObject builds for String is
            // returned instead of calling getMessage, so the failure log still gets a value.
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/InMobiAdRequestStatus;->getMessage()Ljava/lang/String;");
        // startMeasure and stopMeasure bracket only the SDK call; the Logger line above runs
        // whether or not the SDK is enabled.
        String message = p0.getMessage();
        instance.stopMeasure("Lcom/inmobi/ads/InMobiAdRequestStatus;->getMessage()Ljava/lang/String;");
        return message;
    }

    public static void safedk_InMobiBanner_load_599ea5787007b1f222cf2df2c97af757(InMobiBanner p0) {
        Logger.d("inMobi|SafeDK: Call> Lcom/inmobi/ads/InMobiBanner;->load()V");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            // Returning here means requestAd ends without a load, so the delegate hears nothing
            // for that request.
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/InMobiBanner;->load()V");
        p0.load();
        instance.stopMeasure("Lcom/inmobi/ads/InMobiBanner;->load()V");
    }

    public static void safedk_InMobiBanner_setAnimationType_7d952933fbb0d8fc34d3155025b4083b(InMobiBanner p0, InMobiBanner.AnimationType p1) {
        Logger.d("inMobi|SafeDK: Call> Lcom/inmobi/ads/InMobiBanner;->setAnimationType(Lcom/inmobi/ads/InMobiBanner$AnimationType;)V");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/InMobiBanner;->setAnimationType(Lcom/inmobi/ads/InMobiBanner$AnimationType;)V");
        p0.setAnimationType(p1);
        instance.stopMeasure("Lcom/inmobi/ads/InMobiBanner;->setAnimationType(Lcom/inmobi/ads/InMobiBanner$AnimationType;)V");
    }

    public static void safedk_InMobiBanner_setLayoutParams_32b6f5f04a0664b6ffe11a9248587d80(InMobiBanner p0, ViewGroup.LayoutParams p1) {
        Logger.d("inMobi|SafeDK: Call> Lcom/inmobi/ads/InMobiBanner;->setLayoutParams(Landroid/view/ViewGroup$LayoutParams;)V");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/InMobiBanner;->setLayoutParams(Landroid/view/ViewGroup$LayoutParams;)V");
        p0.setLayoutParams(p1);
        instance.stopMeasure("Lcom/inmobi/ads/InMobiBanner;->setLayoutParams(Landroid/view/ViewGroup$LayoutParams;)V");
    }

    public static void safedk_InMobiBanner_setListener_16d0dfca2c3f652c4fa5f1c955a21831(InMobiBanner p0, InMobiBanner.BannerAdListener p1) {
        Logger.d("inMobi|SafeDK: Call> Lcom/inmobi/ads/InMobiBanner;->setListener(Lcom/inmobi/ads/InMobiBanner$BannerAdListener;)V");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/InMobiBanner;->setListener(Lcom/inmobi/ads/InMobiBanner$BannerAdListener;)V");
        // Without this call, no load result reaches the delegate, because the listener is the only
        // path to requestCompleted, requestFailed and bannerTapped.
        p0.setListener(p1);
        instance.stopMeasure("Lcom/inmobi/ads/InMobiBanner;->setListener(Lcom/inmobi/ads/InMobiBanner$BannerAdListener;)V");
    }

    public static void safedk_InMobiBanner_setRefreshInterval_1e537dda42c838656ab210d7fc1c61b3(InMobiBanner p0, int p1) {
        Logger.d("inMobi|SafeDK: Call> Lcom/inmobi/ads/InMobiBanner;->setRefreshInterval(I)V");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/InMobiBanner;->setRefreshInterval(I)V");
        p0.setRefreshInterval(p1);
        instance.stopMeasure("Lcom/inmobi/ads/InMobiBanner;->setRefreshInterval(I)V");
    }

    public static void safedk_InMobiSdk_init_20c0fa8fcfd6674cff2534a17d1881ea(Activity p0, String p1) {
        Logger.d("inMobi|SafeDK: Call> Lcom/inmobi/sdk/InMobiSdk;->init(Landroid/app/Activity;Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inmobi", "Lcom/inmobi/sdk/InMobiSdk;->init(Landroid/app/Activity;Ljava/lang/String;)V");
        // This is the init that setAdKey relies on; when it is skipped, mAccountId is still
        // stored.
        InMobiSdk.init(p0, p1);
        instance.stopMeasure("Lcom/inmobi/sdk/InMobiSdk;->init(Landroid/app/Activity;Ljava/lang/String;)V");
    }

    public static InMobiBanner.AnimationType safedk_getSField_InMobiBanner$AnimationType_ANIMATION_OFF_6a377592fd4c37e4e2de94cd1cc964b1() {
        Logger.d("inMobi|SafeDK: SField> Lcom/inmobi/ads/InMobiBanner$AnimationType;->ANIMATION_OFF:Lcom/inmobi/ads/InMobiBanner$AnimationType;");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            // With the SDK disabled, the animation type handed to setAnimationType comes from
            // DexBridge, but that setter is then skipped by the same check.
            return (InMobiBanner.AnimationType) DexBridge.generateEmptyObject("Lcom/inmobi/ads/InMobiBanner$AnimationType;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/InMobiBanner$AnimationType;->ANIMATION_OFF:Lcom/inmobi/ads/InMobiBanner$AnimationType;");
        // Reading the enum constant is timed in the same way as a method call.
        InMobiBanner.AnimationType type = InMobiBanner.AnimationType.ANIMATION_OFF;
        instance.stopMeasure("Lcom/inmobi/ads/InMobiBanner$AnimationType;->ANIMATION_OFF:Lcom/inmobi/ads/InMobiBanner$AnimationType;");
        return type;
    }

}
