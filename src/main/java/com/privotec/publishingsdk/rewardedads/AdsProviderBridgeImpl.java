package com.privotec.publishingsdk.rewardedads;

import android.app.Activity;

import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;

/**
 * Base of every rewarded-video bridge. RewardedAdsServiceImpl builds a bridge by class name with
 * its no-arg constructor, validates the provider's keys, then initialises it; the bridge sets its
 * name (the provider's configuration name), its enabled flag and its SDK listener's delegate.
 */
public abstract class AdsProviderBridgeImpl implements AdsProviderBridge {
	/**
	 * Unset until init, which fills it with the provider's configuration name.
	 */
	protected String mName;
	public boolean mEnabled;
	protected ProvidersDelegate mProviderDelegate;

	/**
	 * Runs before init; when it answers false, the bridge is not initialised with those keys.
	 */
	public abstract boolean validateCredentials(ConfigurationFetcherHelper config);

	public abstract void init(AdsProviderDelegate delegate, ConfigurationFetcherHelper config, Activity activity);

	/**
	 * The network SDK's own readiness, apart from AdsProviderBridge.isAdReady.
	 */
	public abstract boolean internalIsAdReady();

	/** A cap for the provider; nothing in the app sends one, and the base keeps nothing of it. */
	public void update(boolean isCapped, String capUrl) {
	}
}
