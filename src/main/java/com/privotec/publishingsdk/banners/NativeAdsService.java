package com.privotec.publishingsdk.banners;

import android.view.View;

import com.privotec.publishingsdk.services.AdsProviders;
import com.privotec.publishingsdk.services.AdsProvidersDelegate;

/**
 * A banner service over one ad network's provider (AdsProviders), built by class name: the
 * provider makes its view at the size the screen takes and requests ads into it; its results and
 * taps come back here as they do from AdMob's listener.
 */
public class NativeAdsService extends AdsService implements AdsProvidersDelegate {
	private final String mProviderClass;
	private final String mOrientation;
	private AdsProviders mProvider;
	private View mAdView;

	/**
	 * Only index 0 of internetConnected is read, at every load, so a later change the caller
	 * writes into its array is seen here.
	 */
	public NativeAdsService(boolean[] internetConnected, String adKey, String nameForAnalytics, String providerClass, String orientation) {
		mConnectivity = internetConnected;
		mAdkey = adKey;
		TAG = nameForAnalytics;
		mProviderClass = providerClass;
		mOrientation = orientation;
	}

	@Override
	public void reloadConfiguration() {
		if (mProvider == null) {
			// mAppInfo must be set before the first reload. If no provider can be built, the next
			// reload tries again.
			mProvider = createAdsProvider(mProviderClass, mAppInfo.getActivity(), mAdkey, mOrientation);
			if (mProvider != null) {
				// The ad view is made once, together with the provider; later reloads keep both.
				mAdView = mProvider.createAdView(this);
			}
		}
	}

	@Override
	public boolean loadAd() {
		// Returns false without a request when there is no provider or no connection.
		if (mProvider == null || !mConnectivity[0]) {
			return false;
		}
		requestNewAd();
		return true;
	}

	@Override
	public boolean show() {
		if (!mShown) {
			// Once the view is shown, later calls do not add it to the layout again.
			mShown = adAdViewToLayout(mAdView, mProvider.getWidth(), mProvider.getHeight());
		}
		return mShown;
	}

	@Override
	public void hide() {
		if (mAdView != null && mAdContainerLayout != null) {
			mAdContainerLayout.removeView(mAdView);
			// The blocking strip is removed only if it was added to this container.
			if (mBlockingView.getParent() == mAdContainerLayout) {
				mAdContainerLayout.removeView(mBlockingView);
			}
		}
		mShown = false;
	}

	@Override
	public void requestNewAd() {
		logAnalytics("Ad Request");
		mProvider.requestAd();
	}

	@Override
	public void requestCompleted() {
		logAnalytics("Ad Received");
		// The flag is set before the owner hears about the ready ad.
		mAdReady = true;
		mDelegate.onBannerReady(this);
	}

	@Override
	public void requestFailed() {
		// The flag is cleared before the owner hears about the failure.
		mAdReady = false;
		mDelegate.onBannerFailed(this);
	}

	@Override
	public void bannerTapped() {
		logAnalytics("Ad Click");
	}
}
