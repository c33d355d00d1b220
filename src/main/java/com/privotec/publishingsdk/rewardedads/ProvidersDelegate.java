package com.privotec.publishingsdk.rewardedads;

/**
 * Base of a rewarded-video network's SDK listener: it reports to the shared AdsProviderDelegate
 * while enabled.
 */
public class ProvidersDelegate {
	/**
	 * Set by the owning bridge during init.
	 */
	public AdsProviderDelegate mDelegate;
	protected boolean mEnabled;
}
