package com.privotec.publishingsdk.services;

/**
 * The app hears about its banners.
 */
public interface BannersDelegate {
	void onBannerShown();

	void onBannerHidden();

	void onBannerFailed();

	/**
	 * Banner settings changed, so sizes and alignment may need reading again.
	 */
	void onBannerConfigurationUpdate();
}
