package com.privotec.publishingsdk.rewardedads;

import com.privotec.publishingsdk.core.AppLifeCycleResumeState;

/**
 * One rewarded-video network in the waterfall, as RewardedAdsServiceImpl asks and drives it.
 */
public interface AdsProviderBridge {
	boolean isAdReady();

	boolean showAd();

	String getName();

	/**
	 * The activity's lifecycle, passed on to the network.
	 */
	void onResume(AppLifeCycleResumeState resumeState);

	void onPaused();
}
