/*
 * Adapts the AppLovin interstitial SDK to the InterstitialsAdsProviders interface. The constructor
 * builds SDK settings and obtains an AppLovinSdk instance, cacheAd loads one interstitial on a
 * background thread and stores it, and show renders that stored ad in a dialog. Outcomes reach the
 * caller only through the LocationInternalDelegate callbacks, each called with a null first
 * argument and this provider or null as the second. Every SDK touch goes through a static wrapper
 * that logs the call, does nothing when DexBridge reports com.applovin disabled, and otherwise
 * times the call with StartTimeStats. A successful cacheAd has to precede show, since show reads
 * the ad that adReceived stored.
 */
package com.privotec.publishingsdk.adsproviders.applovin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.publishingsdk.core.PublishingSDKErrors;
import com.privotec.publishingsdk.core.utils.LocationInternalDelegate;
import com.privotec.publishingsdk.services.InterstitialsAdsProviders;

public class AppLovinInterstitialsAdsProviders implements InterstitialsAdsProviders {
    /**
     * Log tag for the Log.v calls in this class; the static wrappers log through SafeDK's Logger
     * instead.
     */
    private static final String TAG = AppLovinInterstitialsAdsProviders.class.getSimpleName();

    /**
     * Each listener calls this without a null check, so the delegate given to the constructor must
     * be non-null.
     */
    private LocationInternalDelegate mDelegate = null;
    /**
     * Set only by a successful load in cacheAd and read by show; each new load overwrites it and
     * nothing clears it, so a second show without a new cacheAd passes the same ad again.
     */
    private AppLovinAd              mCachedAd = null;
    /**
     * Host activity, handed to getInstance as the context and used by show to create each dialog.
     */
    private Activity                mActivity = null;
    /**
     * Click state for the current showing: adDisplayed resets it and the click listeners set it,
     * so adHidden can tell the delegate whether a click happened.
     */
    private boolean                 mAdWasClicked = false;

    /**
     * Null when the AppLovin SDK is disabled, because the getInstance wrapper then returns null;
     * the wrappers that take it return before dereferencing it in that case.
     */
    private AppLovinSdk mSdk = null;

    private AppLovinInterstitialsAdsProviders(Activity activity, String advertisementKey,
                                              LocationInternalDelegate delegate) {
        Log.v(TAG, "interstitial create " + TAG);
        mDelegate = delegate;
        mActivity = activity;

        // With the SDK disabled, settings is null, and the two setters below return early, so it
        // is never dereferenced.
        AppLovinSdkSettings settings = safedk_AppLovinSdkSettings_init_42c213575159dfcf01659fec44efc484();
        // Settings are configured before getInstance so the instance is created with verbose
        // logging and the 0 refresh value already in place.
        safedk_AppLovinSdkSettings_setVerboseLogging_1621fb2bf334a743add20497fd1cd956(settings, true);
        safedk_AppLovinSdkSettings_setBannerAdRefreshSeconds_862d2d23553c1561430e5d2e3616c8ef(settings, 0);
        mSdk = safedk_AppLovinSdk_getInstance_08af2507946cd3232beb8475f4bb46a6(advertisementKey, settings, activity);
    }

    @Override
    public boolean cacheAd() {
        // Loading runs on a new thread, so cacheAd returns at once; true only means a load was
        // started, and the outcome arrives later through adReceived or failedToReceiveAd. With the
        // SDK disabled the wrappers return early and neither callback fires.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The arguments are evaluated in order: getAdService, then the INTERSTITIAL size,
                // then the load itself. With the SDK disabled the first two yield null and
                // loadNextAd returns without using them.
                safedk_AppLovinAdService_loadNextAd_42306d578739d1ce4ed83b34d61d4578(
                        safedk_AppLovinSdk_getAdService_ec04d08cac0e921f3d2f88ce28dff34e(mSdk),
                        safedk_getSField_AppLovinAdSize_INTERSTITIAL_f658c7cd5580cc22324cf7123de24668(),
                        new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        Log.v(TAG, "interstitial complete");
                        // Stored before the delegate is notified, so a show started from
                        // onLocationLoaded already sees this ad.
                        mCachedAd = appLovinAd;
                        mDelegate.onLocationLoaded(null, AppLovinInterstitialsAdsProviders.this);
                    }

                    @Override
                    public void failedToReceiveAd(int errorCode) {
                        Log.v(TAG, "interstitial failed: " + errorCode);
                        // The SDK's error code is only logged; the delegate gets
                        // PSDK_CORE_BASE_ERROR whatever the code was.
                        mDelegate.onLocationFailed(null,  PublishingSDKErrors.PSDK_CORE_BASE_ERROR, AppLovinInterstitialsAdsProviders.this);
                    }
                });
            }
        });
        thread.start();

        return true;
    }

    @Override
    public String getName() {
        return "applovin";
    }

    @Override
    public void show() {
        // A new dialog is created on every show call. With the SDK disabled it is null and every
        // wrapper below returns early, so nothing is displayed and no callback fires.
        final AppLovinInterstitialAdDialog interstitialAdDialog = safedk_AppLovinInterstitialAd_create_768dc97c0301bd13ec2a8f68c5a5eaba(mSdk, mActivity);
        // Sets the click flag and reports the click through onClosed; a second setAdClickListener
        // call follows the display listener below.
        safedk_AppLovinInterstitialAdDialog_setAdClickListener_45ef7dd7a6eb1f2bccd025ec99c20001(interstitialAdDialog, new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                Log.v(TAG, "interstitial adClicked");
                mAdWasClicked = true;
                mDelegate.onClosed(null, AppLovinInterstitialsAdsProviders.this);
            }
        });
        safedk_AppLovinInterstitialAdDialog_setAdDisplayListener_ea88c87ae09c158b16de9ce72af1beeb(interstitialAdDialog, new AppLovinAdDisplayListener() {
            // Passes this provider as the second argument only when a click was seen since
            // adDisplayed, otherwise null; for example display, click, hide ends in onClosed(null,
            // this), while display then hide ends in onClosed(null, null).
            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                Log.v(TAG, "interstitial close mAdWasClicked: " + mAdWasClicked);
                mDelegate.onClosed(null, mAdWasClicked ? AppLovinInterstitialsAdsProviders.this : null);
            }

            // Clears the click flag at the start of each showing, so a click on an earlier ad
            // cannot mark this one as clicked.
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                Log.v(TAG, "interstitial adDisplayed");
                mAdWasClicked = false;
                mDelegate.onShown(null, AppLovinInterstitialsAdsProviders.this);
            }
        });
        // This registers a second click listener on the same dialog, which takes the place of the
        // one above, so it keeps the click flag for adHidden too.
        safedk_AppLovinInterstitialAdDialog_setAdClickListener_45ef7dd7a6eb1f2bccd025ec99c20001(interstitialAdDialog, new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                mAdWasClicked = true;
                // Reports the click through onClicked, where the earlier click listener used
                // onClosed.
                mDelegate.onClicked(null, AppLovinInterstitialsAdsProviders.this);
            }
        });
        // Shows the ad stored by cacheAd; if no load has succeeded yet, mCachedAd is still null
        // and that null is what gets passed.
        safedk_AppLovinInterstitialAdDialog_showAndRender_379c8d5dd548fa443d8c41eb60aea2d8(interstitialAdDialog, mCachedAd);
    }

    /**
     * Empty body, so calling it changes neither a loaded ad nor an open dialog.
     */
    @Override
    public void stopAds() {
        //not applicable
    }

    /**
     * Every safedk_ wrapper follows this pattern: log the target signature, return early (nothing,
     * or null) when com.applovin is disabled, and otherwise bracket the real call between
     * startMeasure and stopMeasure keyed by the same signature string.
     */
    public static void safedk_AppLovinAdService_loadNextAd_42306d578739d1ce4ed83b34d61d4578(AppLovinAdService adService, AppLovinAdSize appLovinAdSize,
                                  AppLovinAdLoadListener adsProviders){

        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinAdService;->loadNextAd(Lcom/applovin/sdk/AppLovinAdSize;Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }

        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinAdService;->loadNextAd(Lcom/applovin/sdk/AppLovinAdSize;Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
        adService.loadNextAd(appLovinAdSize, adsProviders);
        startTimeStats.stopMeasure("Lcom/applovin/sdk/AppLovinAdService;->loadNextAd(Lcom/applovin/sdk/AppLovinAdSize;Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
    }

    /**
     * Returns null without touching appLovinSdk when disabled, so a null mSdk is not dereferenced
     * on this path.
     */
    public static AppLovinAdService safedk_AppLovinSdk_getAdService_ec04d08cac0e921f3d2f88ce28dff34e(AppLovinSdk appLovinSdk){

        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdk;->getAdService()Lcom/applovin/sdk/AppLovinAdService;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return null;
        }

        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdk;->getAdService()Lcom/applovin/sdk/AppLovinAdService;");
        AppLovinAdService mIMPL = appLovinSdk.getAdService();
        startTimeStats.stopMeasure("Lcom/applovin/sdk/AppLovinSdk;->getAdService()Lcom/applovin/sdk/AppLovinAdService;");
        return mIMPL;
    }

    /**
     * Even this static field read goes through the gate, so it yields null when the SDK is
     * disabled.
     */
    public static AppLovinAdSize safedk_getSField_AppLovinAdSize_INTERSTITIAL_f658c7cd5580cc22324cf7123de24668(){

        Logger.d("AppLovin|SafeDK: SField> Lcom/applovin/sdk/AppLovinAdSize;->INTERSTITIAL:Lcom/applovin/sdk/AppLovinAdSize;");
        if (!DexBridge.isSDKEnabled("com.applovin")){ return null;}

        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinAdSize;->INTERSTITIAL:Lcom/applovin/sdk/AppLovinAdSize;");
        AppLovinAdSize value = AppLovinAdSize.INTERSTITIAL;
        startTimeStats.stopMeasure("Lcom/applovin/sdk/AppLovinAdSize;->INTERSTITIAL:Lcom/applovin/sdk/AppLovinAdSize;");
        return value;
    }

    /**
     * Receives a null dialog from show when the SDK is disabled and returns before using it.
     */
    public static void safedk_AppLovinInterstitialAdDialog_setAdClickListener_45ef7dd7a6eb1f2bccd025ec99c20001(AppLovinInterstitialAdDialog appLovinInterstitialAdDialog, AppLovinAdClickListener appLovinAdClickListener){

        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinInterstitialAdDialog;->setAdClickListener(Lcom/applovin/sdk/AppLovinAdClickListener;)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }

        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinInterstitialAdDialog;->setAdClickListener(Lcom/applovin/sdk/AppLovinAdClickListener;)V");
        appLovinInterstitialAdDialog.setAdClickListener(appLovinAdClickListener);
        startTimeStats.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAdDialog;->setAdClickListener(Lcom/applovin/sdk/AppLovinAdClickListener;)V");
    }

    /**
     * The display listener is what drives onShown and onClosed, so with the SDK disabled neither
     * is reported.
     */
    public static void safedk_AppLovinInterstitialAdDialog_setAdDisplayListener_ea88c87ae09c158b16de9ce72af1beeb(AppLovinInterstitialAdDialog appLovinInterstitialAdDialog, AppLovinAdDisplayListener appLovinAdDisplayListener){

        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinInterstitialAdDialog;->setAdDisplayListener(Lcom/applovin/sdk/AppLovinAdDisplayListener;)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }

        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinInterstitialAdDialog;->setAdDisplayListener(Lcom/applovin/sdk/AppLovinAdDisplayListener;)V");
        appLovinInterstitialAdDialog.setAdDisplayListener(appLovinAdDisplayListener);
        startTimeStats.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAdDialog;->setAdDisplayListener(Lcom/applovin/sdk/AppLovinAdDisplayListener;)V");
    }

    /**
     * Times only the showAndRender call; the ad may be null if show runs before a successful load.
     */
    public static void safedk_AppLovinInterstitialAdDialog_showAndRender_379c8d5dd548fa443d8c41eb60aea2d8(AppLovinInterstitialAdDialog appLovinInterstitialAdDialog, AppLovinAd appLovinAd){

        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinInterstitialAdDialog;->showAndRender(Lcom/applovin/sdk/AppLovinAd;)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }

        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinInterstitialAdDialog;->showAndRender(Lcom/applovin/sdk/AppLovinAd;)V");
        appLovinInterstitialAdDialog.showAndRender(appLovinAd);
        startTimeStats.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAdDialog;->showAndRender(Lcom/applovin/sdk/AppLovinAd;)V");
    }

    /**
     * Returns null when disabled; show relies on each dialog wrapper returning before it uses that
     * null.
     */
    public static AppLovinInterstitialAdDialog safedk_AppLovinInterstitialAd_create_768dc97c0301bd13ec2a8f68c5a5eaba(AppLovinSdk appLovinSdk, Activity activity){

        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinInterstitialAd;->create(Lcom/applovin/sdk/AppLovinSdk;Landroid/app/Activity;)Lcom/applovin/adview/AppLovinInterstitialAdDialog;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return null;
        }

        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinInterstitialAd;->create(Lcom/applovin/sdk/AppLovinSdk;Landroid/app/Activity;)Lcom/applovin/adview/AppLovinInterstitialAdDialog;");
        AppLovinInterstitialAdDialog mIMPL = AppLovinInterstitialAd.create(appLovinSdk, activity);
        startTimeStats.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAd;->create(Lcom/applovin/sdk/AppLovinSdk;Landroid/app/Activity;)Lcom/applovin/adview/AppLovinInterstitialAdDialog;");
        return mIMPL;
    }

    /**
     * Builds fresh settings; the null returned when disabled flows through both setters and into
     * getInstance.
     */
    public static AppLovinSdkSettings safedk_AppLovinSdkSettings_init_42c213575159dfcf01659fec44efc484(){

        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdkSettings;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.applovin")){ return null;}

        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdkSettings;-><init>()V");
        AppLovinSdkSettings value =  new AppLovinSdkSettings();
        startTimeStats.stopMeasure("Lcom/applovin/sdk/AppLovinSdkSettings;-><init>()V");
        return value;
    }

    /**
     * Passes the seconds value straight to the settings; the constructor passes 0.
     */
    public static void safedk_AppLovinSdkSettings_setBannerAdRefreshSeconds_862d2d23553c1561430e5d2e3616c8ef(AppLovinSdkSettings appLovinSdkSettings, long time){

        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdkSettings;->setBannerAdRefreshSeconds(J)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }

        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdkSettings;->setBannerAdRefreshSeconds(J)V");
        appLovinSdkSettings.setBannerAdRefreshSeconds(time);
        startTimeStats.stopMeasure("Lcom/applovin/sdk/AppLovinSdkSettings;->setBannerAdRefreshSeconds(J)V");
    }

    /**
     * The flag goes straight to setVerboseLogging; the constructor passes true.
     */
    public static void safedk_AppLovinSdkSettings_setVerboseLogging_1621fb2bf334a743add20497fd1cd956(AppLovinSdkSettings appLovinSdkSettings, boolean debug){

        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdkSettings;->setVerboseLogging(Z)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }

        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdkSettings;->setVerboseLogging(Z)V");
        appLovinSdkSettings.setVerboseLogging(debug);
        startTimeStats.stopMeasure("Lcom/applovin/sdk/AppLovinSdkSettings;->setVerboseLogging(Z)V");
    }

    /**
     * Produces the instance kept in mSdk, passing the key, settings and context to the SDK; a
     * disabled SDK gives null.
     */
    public static AppLovinSdk safedk_AppLovinSdk_getInstance_08af2507946cd3232beb8475f4bb46a6(String advertisementKey, AppLovinSdkSettings appLovinSdkSettings, Context context){

        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdk;->getInstance(Ljava/lang/String;Lcom/applovin/sdk/AppLovinSdkSettings;Landroid/content/Context;)Lcom/applovin/sdk/AppLovinSdk;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return null;
        }

        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdk;->getInstance(Ljava/lang/String;Lcom/applovin/sdk/AppLovinSdkSettings;Landroid/content/Context;)Lcom/applovin/sdk/AppLovinSdk;");
        AppLovinSdk mIMPL = AppLovinSdk.getInstance(advertisementKey, appLovinSdkSettings, context);
        startTimeStats.stopMeasure("Lcom/applovin/sdk/AppLovinSdk;->getInstance(Ljava/lang/String;Lcom/applovin/sdk/AppLovinSdkSettings;Landroid/content/Context;)Lcom/applovin/sdk/AppLovinSdk;");
        return mIMPL;
    }
}
