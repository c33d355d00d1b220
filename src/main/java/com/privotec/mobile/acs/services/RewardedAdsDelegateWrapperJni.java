package com.privotec.mobile.acs.services;

/**
 * Bridge to the native game for the rewarded-ads callbacks of AppRewardedAdsDelegate.
 */
public class RewardedAdsDelegateWrapperJni
{
	/**
	 * Each method matches the RewardedAdsDelegate callback of the same name.
	 */
	public native void adIsReady();

	public native void adIsNotReady();

	public native void adWillShow();

	public native void adDidClose();

	public native void adShouldReward();

	public native void adShouldNotReward();
}
