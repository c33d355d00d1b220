package com.privotec.mobile.services;

/**
 * Bridge to the native game for the PSDK banner callbacks.
 */
public class PSDKBannersServiceDelegateJni {

	/**
	 * Implemented in the native game library, which must be loaded before any of these are called.
	 */
	public native void onBannerShown();

	public native void onBannerHidden();

	public native void onBannerFailed();

	public native void onBannerConfigurationUpdate();
}
