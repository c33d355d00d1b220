package com.privotec.publishingsdk.services;

/**
 * The app hears about rewarded ads.
 */
public interface RewardedAdsDelegate {
	void adIsReady();

	void adIsNotReady();

	void adWillShow();

	void adDidClose();

	/**
	 * adShouldReward and adShouldNotReward say whether the viewing earned the reward.
	 */
	void adShouldReward();

	void adShouldNotReward();
}
