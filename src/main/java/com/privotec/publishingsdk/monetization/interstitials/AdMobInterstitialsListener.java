/*
 * Forwards interstitial ad events to the owning service's delegate and keeps the service's shared
 * flags. Load success or failure sets mAdReady, opening the ad resets the click flag, and leaving
 * the app sets it. On close, the service is passed to onClosed only if a click happened since the
 * ad opened; otherwise null is passed.
 */
package com.privotec.publishingsdk.monetization.interstitials;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.privotec.publishingsdk.core.PublishingSDKErrors;

class AdMobInterstitialsListener extends AdListener {
	
	final AdMobInterstitialsAdsService service;
	
	AdMobInterstitialsListener(AdMobInterstitialsAdsService service) {
		this.service = service;
	}

    public void onAdLoaded() {
    	Log.v(service.TAG,"interstitial onAdLoaded");
    	service.mAdReady = true;
		service.mDelegate.onLocationLoaded(null, service);
    }

    public void onAdFailedToLoad(int errorCode) {
    	Log.v(service.TAG,"interstitial onAdFailedToLoad with error: " + errorCode);  
    	service.mAdReady = false;
		// Every load failure reports the same base error code, and the ad network's code is only
		// logged.
		service.mDelegate.onLocationFailed(null, PublishingSDKErrors.PSDK_CORE_BASE_ERROR, service);
    }

    public void onAdOpened() {
    	Log.v(service.TAG,"interstitial onAdOpened");   	
		service.mDelegate.onShown(null, service);
		service.mAdWasClicked = false;
    }

    public void onAdLeftApplication() {
    	Log.v(service.TAG,"interstitial onAdLeftApplication");	
		service.mDelegate.onClicked(null, service);
		service.mAdWasClicked = true;
    }

    public void onAdClosed() {
    	Log.v(service.TAG,"interstitial onAdClosed");
    	service.mAdReady = false;
    	Log.v(service.TAG,"interstitial close mAdWasClicked: " + service.mAdWasClicked);
		service.mDelegate.onClosed(null, (service.mAdWasClicked ? service : null));
    }
};
