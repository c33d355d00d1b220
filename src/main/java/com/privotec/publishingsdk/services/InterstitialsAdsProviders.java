package com.privotec.publishingsdk.services;

/**
 * An interstitial ad network, built with (Activity, ad key, LocationInternalDelegate); it reports
 * loads, shows, clicks and closes to that delegate.
 */
public interface InterstitialsAdsProviders {
	/**
	 * cacheAd starts a load; its outcome arrives through the LocationInternalDelegate.
	 */
	boolean cacheAd();

	String getName();

	void show();

	void stopAds();
}
