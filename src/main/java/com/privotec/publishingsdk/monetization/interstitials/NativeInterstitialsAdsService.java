/*
 * Wraps one ad-network provider class that is loaded and instantiated by name through reflection,
 * so a missing network library leaves the wrapper without a provider instead of throwing out of
 * the constructor. cacheAd, stopAds and show forward to that provider, which reports back through
 * the LocationInternalDelegate methods here. Those methods update mCached and pass each event on
 * to the delegate, mostly with this wrapper as the caller. If loading fails,
 * mInterstitialsAdsProviders stays null, and InterstitialsImpl keeps only instances whose provider
 * was created.
 */
package com.privotec.publishingsdk.monetization.interstitials;

import android.app.Activity;
import android.util.Log;

import com.privotec.publishingsdk.core.PublishingSDKAppInfo;
import com.privotec.publishingsdk.core.PublishingSDKErrors;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.core.utils.LocationInternalDelegate;
import com.privotec.publishingsdk.services.InterstitialsAdsProviders;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class NativeInterstitialsAdsService extends InterstitialsAdsService implements LocationInternalDelegate {
    /**
     * Stays null when reflection failed; the forwarding methods below require it to be set.
     */
    InterstitialsAdsProviders mInterstitialsAdsProviders;

    public NativeInterstitialsAdsService(PublishingSDKAppInfo appInfo, boolean[] autoRequest,
                                              ConfigurationFetcherHelper configurationFetcherHelper, String providerKey, String providerClass, String providerName, LocationInternalDelegate locationInternaldelegate) {
        super(appInfo, autoRequest, configurationFetcherHelper, providerKey, providerName, locationInternaldelegate, null);
        // Runs after the super call so that the inherited app info can supply the Activity.
        createAdsProvider(providerClass, providerKey);
    }

    /**
     * Looks the class up with Class.forName first and falls back to the ad-provider loader in
     * ServiceManager. The class must declare a constructor taking (Activity, String,
     * LocationInternalDelegate), which receives the key and this wrapper as its delegate. Each
     * failure is logged and leaves the field null.
     */
    private void createAdsProvider(String className, String key) {

        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
           Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", ClassNotFoundException: " + e.getMessage());
        }

        if (clazz == null) {
            try {
                clazz = ServiceManager.instance().loadAdProviderClass(className);
            } catch (ClassNotFoundException e) {
                Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", ClassNotFoundException: " + e.getMessage());
                return;
            }
        }

        Constructor<?> constructor;
        try {
            constructor = clazz.getDeclaredConstructor(Activity.class, String.class, LocationInternalDelegate.class);
            // setAccessible lets a non-public constructor be invoked as well.
            constructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", NoSuchMethodException: " + e.getMessage());
            return;
        } catch (SecurityException e) {
            Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", SecurityException: " + e.getMessage());
            return;
        }

        Object instance;
        try {
            instance = constructor.newInstance(mAppInfo.getActivity(), key, this);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", IllegalArgumentException: " + e.getMessage());
            return;
        } catch (InvocationTargetException e) {
            Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", InvocationTargetException: " + e.getMessage());
            return;
        } catch (InstantiationException e) {
            Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", InstantiationException: " + e.getMessage());
            return;
        } catch (IllegalAccessException e) {
            Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", InstantiationException: " + e.getMessage());
            return;
        }

        mInterstitialsAdsProviders = (InterstitialsAdsProviders)instance;
    }

    // rest of the methods are overriding methods

    @Override
    public boolean cacheAd() {
        return mInterstitialsAdsProviders.cacheAd();
    }

    @Override
    public void stopAds() {
       mInterstitialsAdsProviders.stopAds();
    }

    @Override
    public void show() {
        mInterstitialsAdsProviders.show();
    }

    public void onLocationLoaded(String location, Object caller) {
        // mCached follows the provider: it is set on load and cleared on load failure, on show and
        // on show failure.
        mCached = true;
        mDelegate.onLocationLoaded(location, this);
    }

    public void onLocationFailed(String location, PublishingSDKErrors error, Object caller) {
        mCached = false;
        mDelegate.onLocationFailed(location, error, this);
    }

    public void onShown(String location, Object caller) {
        mCached = false;
        mDelegate.onShown(location, this);
    }

    public void onShowFailed(String location, Object caller) {
        mCached = false;
        mDelegate.onShowFailed(location, this);
    }

    public void onClosed(String location, Object caller) {
        // Passes this wrapper as the caller only when the provider sent one; a null caller stays
        // null.
        mDelegate.onClosed(location, caller == null ? null :this);
    }

    public void onClicked(String location, Object caller) {
        // Forwards the raw provider object as the caller, which InterstitialsImpl.onClicked casts
        // to InterstitialsAdsProviders to log its name.
        mDelegate.onClicked(location, caller);
    }
}
