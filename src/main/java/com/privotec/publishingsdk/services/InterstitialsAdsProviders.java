package com.privotec.publishingsdk.services;

/**
 * One interstitial ad network as the interstitials service drives it.
 */
public interface InterstitialsAdsProviders {
	boolean cacheAd();

	void show();

	void stopAds();

	String getName();
}
