/*
 * Relays each of the six rewarded-ad callbacks from the PSDK to the native game, logging the
 * callback's name first; the delegate keeps no ad state, so the events reach the game in whatever
 * order the PSDK sends them.
 */
package com.privotec.mobile.acs.services;

import android.util.Log;

import com.privotec.mpandroid.MainActivity;
import com.privotec.publishingsdk.services.RewardedAdsDelegate;

/**
 * Relays the PSDK's rewarded-ad callbacks to the native game.
 */
public class AppRewardedAdsDelegate implements RewardedAdsDelegate
{
	private static final String TAG = "AppRewardedAdsDelegate";

	private MainActivity mMainActivity;
	/**
	 * One bridge object with no fields serves every callback, created with this delegate so that
	 * each relay can call it directly.
	 */
	private RewardedAdsDelegateWrapperJni mNativeDelegate = new RewardedAdsDelegateWrapperJni();

	public AppRewardedAdsDelegate(MainActivity mainActivity)
	{
		mMainActivity = mainActivity;
	}

	@Override
	public void adIsReady()
	{
		Log.d(TAG, "adIsReady");
		mNativeDelegate.adIsReady();
	}

	@Override
	public void adIsNotReady()
	{
		Log.d(TAG, "adIsNotReady");
		mNativeDelegate.adIsNotReady();
	}

	@Override
	public void adWillShow()
	{
		Log.d(TAG, "adWillShow");
		mNativeDelegate.adWillShow();
	}

	@Override
	public void adDidClose()
	{
		Log.d(TAG, "adDidClose");
		mNativeDelegate.adDidClose();
	}

	@Override
	public void adShouldReward()
	{
		Log.d(TAG, "adShouldReward");
		mNativeDelegate.adShouldReward();
	}

	@Override
	public void adShouldNotReward()
	{
		Log.d(TAG, "adShouldNotReward");
		mNativeDelegate.adShouldNotReward();
	}
}
