package com.privotec.publishingsdk.banners;

/**
 * A banner ad service tells its owner that its ad is ready or failed.
 */
public interface BannersInternalDelegate {
	/**
	 * NativeAdsService sets its ready flag before calling this.
	 */
	void onBannerReady(AdsService service);

	/**
	 * NativeAdsService clears its ready flag before calling this.
	 */
	void onBannerFailed(AdsService service);
}
