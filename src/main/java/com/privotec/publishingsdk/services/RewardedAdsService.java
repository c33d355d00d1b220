package com.privotec.publishingsdk.services;

/**
 * The rewarded ads service.
 */
public interface RewardedAdsService {
	boolean isAdReady();

	boolean showAd();

	/**
	 * True while an ad started by showAd is on screen.
	 */
	boolean isAdPlaying();
}
