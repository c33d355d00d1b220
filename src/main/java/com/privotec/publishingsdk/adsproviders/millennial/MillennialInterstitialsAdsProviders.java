/*
 * Adapts the Millennial Media interstitial SDK to the InterstitialsAdsProviders interface and
 * forwards its load, show, click and close events to a LocationInternalDelegate. Construction
 * splits the ad key and, when the SDK is not yet initialized, runs initialization on the UI thread
 * while the constructing thread waits for it. cacheAd must come before show: it creates and loads
 * an InterstitialAd and attaches the listener that relays events. show displays the ad only once
 * it reports ready, and otherwise reports failure to the delegate on the UI thread.
 */
package com.privotec.publishingsdk.adsproviders.millennial;

import android.app.Activity;
import android.util.Log;

import com.millennialmedia.AppInfo;
import com.millennialmedia.InterstitialAd;
import com.millennialmedia.MMException;
import com.millennialmedia.MMSDK;
import com.privotec.publishingsdk.core.PublishingSDKErrors;
import com.privotec.publishingsdk.core.utils.LocationInternalDelegate;
import com.privotec.publishingsdk.services.InterstitialsAdsProviders;

public class MillennialInterstitialsAdsProviders
		implements InterstitialsAdsProviders
{
	/**
	 * Reset to false each time an ad is shown and set to true on click, so onClosed reflects only
	 * clicks during the current display.
	 */
	private boolean mAdWasClicked;
	private static final String TAG = MillennialInterstitialsAdsProviders.class.getSimpleName();
	LocationInternalDelegate mDelegate;
	InterstitialAd mInterstitial;
	private Activity mActivity;
	private String mAdKey;
	/**
	 * Both stay null unless the key splits into exactly two parts; in that case cacheAd falls back
	 * to the whole key as the placement id.
	 */
	private String mPlacementId;
	private String mSiteId;
	/**
	 * Guarded by this object's monitor: written by the UI-thread initializer and read by the
	 * constructor's wait loop.
	 */
	private boolean mInitDone;

	private MillennialInterstitialsAdsProviders(Activity acitivity, String adKey, LocationInternalDelegate delegate)
	{
		Log.v(TAG, "interstitial create MillennialInterstitialsAdsProviders: " + adKey);
		mDelegate = delegate;
		mActivity = acitivity;
		mAdKey = adKey;

		// The key may be given as "siteId;placementId"
		if (mAdKey != null && mAdKey.contains(";"))
		{
			String[] split = mAdKey.split(";");
			// For example, "123;456" gives site id "123" and placement id "456", while "1;2;3"
			// yields three parts and sets neither field.
			if (split.length == 2)
			{
				mSiteId = split[0];
				mPlacementId = split[1];
			}
		}

		if (!MMSDK.isInitialized())
		{
			// Initialize the SDK on the UI thread and block until it is done
			mActivity.runOnUiThread(new Runnable() {
				                        @Override
				                        public void run()
				                        {
					                        try
					                        {
						                        MMSDK.initialize(mActivity.getApplication());
						                        // The site id is applied only after initialize
						                        // returns normally; if initialize throws, setAppInfo
						                        // is skipped and the exception is only logged.
						                        if (mSiteId != null)
						                        {
							                        AppInfo appInfo = new AppInfo();
							                        appInfo.setSiteId(mSiteId);
							                        MMSDK.setAppInfo(appInfo);
						                        }
					                        }
					                        catch (Exception e)
					                        {
						                        Log.e(TAG, "MMException " + e.getLocalizedMessage());
					                        }

					                        // The flag is set and notify is called under the same
					                        // lock the constructor waits on, so the wakeup cannot
					                        // be lost between its check and its wait.
					                        synchronized(MillennialInterstitialsAdsProviders.this)
					                        {
						                        mInitDone = true;
						                        MillennialInterstitialsAdsProviders.this.notify();
					                        }
				                        }
			                        }
			);

			// The worker notifies after initialize whether or not it threw, so the wait always
			// ends; the done flag checked under the lock covers a worker that already finished
			// and notified before this thread reached wait. If initialize failed, the worker still
			// notifies and the SDK stays uninitialized.
			synchronized(this)
			{
				try
				{
					while (!mInitDone)
						this.wait();
				}
				catch (InterruptedException e)
				{
					Log.e(TAG, "MillennialInterstitialsAdsProviders " + e.getLocalizedMessage());
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void show()
	{
		Log.v(TAG, "interstitial show");
		// A null instance means cacheAd was never called or threw; an instance that exists but is
		// not ready is still loading or failed to load.
		if (mInterstitial != null && mInterstitial.isReady())
		{
			try
			{
				mInterstitial.show(mActivity);
			}
			catch (MMException e)
			{
				Log.e(TAG, "MMException " + e.getLocalizedMessage());
				e.printStackTrace();
				// A thrown show and a not-ready ad both end in the same delegate callback.
				onShowFailed();
			}
		}
		else
		{
			Log.w(TAG, "Unable to show interstitial. Ad not loaded.");
			onShowFailed();
		}
	}

	/**
	 * Posts the delegate callback to the UI thread; if the activity or the delegate is null,
	 * nothing is reported.
	 */
	private void onShowFailed()
	{
		if (mActivity != null)
		{
			mActivity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							Log.v(TAG, "interstitial onShowFailed");
							if (mDelegate != null)
								mDelegate.onShowFailed(null, MillennialInterstitialsAdsProviders.this);
						}
					}
			);
		}
	}

	@Override
	public void stopAds()
	{
		Log.v(TAG, "interstitial stopAds");
		// With the listener detached, events from this instance no longer reach the delegate.
		if (mInterstitial != null)
			mInterstitial.setListener(null);
	}

	@Override
	public String getName()
	{
		return "millennial";
	}

	@Override
	public boolean cacheAd()
	{
		Log.v(TAG, "interstitial fetch");

		try
		{
			// A new instance replaces any previous one on each call.
			mInterstitial = InterstitialAd.createInstance(mPlacementId != null ? mPlacementId : mAdKey);
			mInterstitial.load(mActivity, null);

			mInterstitial.setListener(
					new InterstitialAd.InterstitialListener()
					{

						@Override
						public void onLoaded(InterstitialAd interstitialAd)
						{
							Log.v(TAG, "interstitial complete");
							// Signals the delegate that a later show will find the ad ready.
							mDelegate.onLocationLoaded(null, MillennialInterstitialsAdsProviders.this);
						}

						@Override
						public void onLoadFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus interstitialErrorStatus)
						{
							Log.v(TAG, "interstitial onLoadFailed: " + interstitialErrorStatus.getErrorCode());

							mDelegate.onLocationFailed(null,
									PublishingSDKErrors.PSDK_CORE_BASE_ERROR, MillennialInterstitialsAdsProviders.this);
						}

						@Override
						public void onShown(InterstitialAd interstitialAd)
						{
							Log.v(TAG, "interstitial onShown");
							mAdWasClicked = false;
							mDelegate.onShown(null, MillennialInterstitialsAdsProviders.this);
						}

						@Override
						public void onShowFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus interstitialErrorStatus)
						{
							Log.v(TAG, "interstitial onShowFailed " + interstitialErrorStatus.getErrorCode());
							mDelegate.onShowFailed(null, MillennialInterstitialsAdsProviders.this);
						}

						@Override
						public void onClosed(InterstitialAd interstitialAd)
						{
							Log.v(TAG, "interstitial onClosed mAdWasClicked: " + mAdWasClicked);
							// The delegate receives this provider only if the ad was clicked while
							// shown, and null otherwise.
							mDelegate.onClosed(null, mAdWasClicked ? MillennialInterstitialsAdsProviders.this : null);
						}

						@Override
						public void onClicked(InterstitialAd interstitialAd)
						{
							Log.v(TAG, "interstitial onClicked");
							mAdWasClicked = true;
							mDelegate.onClicked(null, MillennialInterstitialsAdsProviders.this);
						}

						@Override
						public void onAdLeftApplication(InterstitialAd interstitialAd)
						{
							Log.v(TAG, "interstitial onAdLeftApplication");
						}

						@Override
						public void onExpired(InterstitialAd interstitialAd)
						{
							Log.v(TAG, "interstitial onExpired");
							// Expiry is reported with the same error as a failed load, so the
							// delegate treats the cached ad as gone.
							mDelegate.onLocationFailed(null,
									PublishingSDKErrors.PSDK_CORE_BASE_ERROR, MillennialInterstitialsAdsProviders.this);
						}
					}
			);

			// True means only that the load request was issued; whether it succeeded arrives later
			// through onLoaded or onLoadFailed.
			return true;

		}
		catch (MMException e)
		{
			Log.e(TAG, "MMException " + e.getLocalizedMessage());
			return false;
		}
	}
}
