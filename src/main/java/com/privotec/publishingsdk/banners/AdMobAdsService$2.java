/*
 * Receives Google Mobile Ads banner callbacks for one AdMobAdsService and writes that service's
 * package-private fields. A load or a failure updates mAdReady and reaches the delegate at most
 * once per request, unless server refresh is on. An ad opening or the user leaving the app logs
 * one Ad Click per interaction.
 */
package com.privotec.publishingsdk.banners;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

class AdMobAdsService$2 extends AdListener {
	final AdMobAdsService mService;

	AdMobAdsService$2(AdMobAdsService service) {
		mService = service;
	}

	@Override
	public void onAdFailedToLoad(int error) {
		Log.v(mService.TAG, "banners: AdMobAdsService onBannerFailed");
		mService.mAdReady = false;
		mService.mClickReported = false;
		// With server refresh, every failure is reported and mResponseSent is cleared,
		// so a later successful refresh is reported too.
		if(!mService.mResponseSent || mService.mRefreshAdsByServer){
			mService.mResponseSent = !mService.mRefreshAdsByServer;
			mService.mDelegate.onBannerFailed(mService);
		}
	}

	@Override
	public void onAdLoaded() {
		mService.logAnalytics("Ad Received");
		Log.v(mService.TAG, "banners: AdMobAdsService onBannerReady");
		mService.mClickReported = false;
		mService.mAdReady = true;
		if(!mService.mResponseSent){
			mService.mResponseSent = true;
			mService.mDelegate.onBannerReady(mService);
		}
	}

	@Override
	public void onAdOpened() {
		if(!mService.mClickReported){
			mService.logAnalytics("Ad Click");
			mService.mClickReported = true;
		}
	}

	@Override
	public void onAdLeftApplication() {
		// Counts the click only if onAdOpened has not already done so, then clears the flag; for
		// example, an open followed by leaving the app logs one Ad Click.
		if(!mService.mClickReported)
			mService.logAnalytics("Ad Click");
		mService.mClickReported = false;
	}
}
