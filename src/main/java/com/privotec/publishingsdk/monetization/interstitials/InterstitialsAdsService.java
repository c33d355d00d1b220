/*
 * Holds the settings shared by an interstitial ad provider and declares the cacheAd, show and
 * stopAds operations that subclasses implement. The provider string serves both as the log tag and
 * as the name returned by getName.
 */
package com.privotec.publishingsdk.monetization.interstitials;

import com.privotec.publishingsdk.core.PublishingSDKAppInfo;
import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.core.utils.LocationInternalDelegate;

public abstract class InterstitialsAdsService 
{
	protected final String TAG;	
	protected final PublishingSDKAppInfo mAppInfo;
	protected final String mAdKey;
	protected final LocationInternalDelegate mDelegate;
	/**
	 * The array reference is stored as passed, not copied, so later changes by the caller are
	 * visible here.
	 */
	protected boolean[] mConnectivity;
	protected final ConfigurationFetcherHelper mConfigurationFetcher;
	/**
	 * Starts false and is not changed in this class; getCached unboxes it, so a null value would
	 * throw there.
	 */
	protected Boolean mCached;
	protected final String mAttributes;
	
	public InterstitialsAdsService(PublishingSDKAppInfo appInfo, boolean[] connectivity, 
			ConfigurationFetcherHelper configurationFetcher, String adKey, String provider,
			LocationInternalDelegate delegate, String attributes) {
		
		TAG = provider;
		mAdKey = adKey;
		mAppInfo = appInfo;
		mDelegate = delegate;
		mConnectivity = connectivity;
		mConfigurationFetcher = configurationFetcher;
		mCached = false;
		mAttributes = attributes;
	}
	
	public String getName() {
		return TAG;
	}	
	
	public String getAdKey() {
		return mAdKey;
	}

	public boolean getCached() {
		return mCached;
	}
	
	public String getAttributes() {
		return mAttributes;
	}	

	public abstract boolean cacheAd();

	public abstract void show();

	public abstract void stopAds();
}
