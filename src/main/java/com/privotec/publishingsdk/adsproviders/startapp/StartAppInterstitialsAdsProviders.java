/*
 * Validates the key and starts the StartApp SDK once in the constructor, then loads and shows one
 * interstitial at a time. cacheAd builds a fresh StartAppAd and marks it loaded only when StartApp
 * reports it received. show refuses anything not loaded, consumes the ad, and relays the display
 * callbacks to the delegate. mAdLoaded and mAdWasClicked carry state between the load, the show
 * and the display callbacks, so cacheAd must succeed before each show.
 */
package com.privotec.publishingsdk.adsproviders.startapp;

import android.app.Activity;
import android.util.Log;

import com.privotec.publishingsdk.core.PublishingSDKErrors;
import com.privotec.publishingsdk.core.utils.LocationInternalDelegate;
import com.privotec.publishingsdk.services.InterstitialsAdsProviders;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * Interstitial provider over a StartApp ad. The key is "a;b", passed to StartApp as
 * init(activity, b, a, false) as the StartApp AdMob adaptor does; each event goes to the location
 * delegate with a null location, and a close names this provider only when the ad was clicked.
 */
public class StartAppInterstitialsAdsProviders implements InterstitialsAdsProviders {
    private static final String TAG = StartAppInterstitialsAdsProviders.class.getSimpleName();

    private Activity mActivity;
    private StartAppAd mStartAppAd;
    private LocationInternalDelegate mDelegate;
    private boolean mAdLoaded;
    private boolean mAdWasClicked;
    private boolean mEnabled;

    private StartAppInterstitialsAdsProviders(Activity activity, String key, LocationInternalDelegate delegate) {
        Log.v(TAG, "interstitial create StartAppInterstitialsAdsProviders: " + key);
        // String.split drops trailing empty parts, so "x;" yields one part and fails the check, as
        // do ";y" (an empty first part) and "x;y;z" (three parts); only "x;y" passes.
        String[] keys = key.split(";");
        if (keys.length != 2 || keys[0].isEmpty() || keys[1].isEmpty()) {
            throw new IllegalArgumentException("wrong startapp provider key, it should be two parts separated by ';' !");
        }
        mActivity = activity;
        mDelegate = delegate;
        mEnabled = true;
        StartAppSDK.init(activity, keys[1], keys[0], false);
        // Turns off StartApp's splash ad, so initialising the SDK shows nothing until show is
        // called.
        StartAppAd.disableSplash();
    }

    @Override
    public boolean cacheAd() {
        if (!mEnabled) {
            Log.v(TAG, "startapp interstitial stopped, not requesting new interstitial !");
            return false;
        }
        // Cleared before the new request, so show refuses until onReceiveAd reports this ad; the
        // previously loaded ad is dropped.
        mAdLoaded = false;
        mStartAppAd = new StartAppAd(mActivity);
        mStartAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                Log.v(TAG, "interstitial onReceiveAd");
                mAdLoaded = true;
                mDelegate.onLocationLoaded(null, StartAppInterstitialsAdsProviders.this);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                Log.v(TAG, "interstitial onFailedToReceiveAd");
                // mAdLoaded stays false, so a later show reports onShowFailed until another
                // cacheAd succeeds.
                mDelegate.onLocationFailed(null, PublishingSDKErrors.PSDK_CORE_BASE_ERROR, StartAppInterstitialsAdsProviders.this);
            }
        });
        return true;
    }

    @Override
    public String getName() {
        return "startapp";
    }

    @Override
    public void show() {
        if (mStartAppAd == null || !mAdLoaded) {
            Log.e(TAG, "startapp interstitial showInterstitial ad not ready!");
            mDelegate.onShowFailed(null, this);
            return;
        }
        // Consumes the ad, so a second show without a new cacheAd fails instead of redisplaying
        // it.
        mAdLoaded = false;
        // Reset on each display, so adHidden reports a click from this display only.
        mAdWasClicked = false;
        mStartAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {
                mDelegate.onClosed(null, mAdWasClicked ? StartAppInterstitialsAdsProviders.this : null);
            }

            @Override
            public void adDisplayed(Ad ad) {
                mDelegate.onShown(null, StartAppInterstitialsAdsProviders.this);
            }

            @Override
            public void adClicked(Ad ad) {
                mAdWasClicked = true;
                mDelegate.onClicked(null, StartAppInterstitialsAdsProviders.this);
            }

            @Override
            public void adNotDisplayed(Ad ad) {
                mDelegate.onShowFailed(null, StartAppInterstitialsAdsProviders.this);
            }
        });
    }

    @Override
    public void stopAds() {
        // Only blocks new cacheAd requests; an ad already loaded can still be shown.
        mEnabled = false;
    }
}
