package com.privotec.publishingsdk.monetization.chartboost;

/**
 * A listener of the shared Chartboost session (TTChartboost): SDK start and interstitial events by
 * location. A load failure carries the error's ordinal.
 */
public interface TTChartboostDelegate {
	void didInitialize();

	void didCacheInterstitial(String location);

	/**
	 * error is the ordinal of the Chartboost error, so its meaning depends on that enum's order.
	 */
	void didFailToLoadInterstitial(String location, int error);

	void didDismissInterstitial(String location);

	void didCloseInterstitial(String location);

	void didClickInterstitial(String location);

	void didDisplayInterstitial(String location);
}
