package com.privotec.mobile.services;

/**
 * Bridge to the native game for the PSDK start-up and splash callbacks.
 */
public class PSDKServicesWrapperJni {

	/**
	 * Implemented in the native game library, which must be loaded before any of these are called.
	 */
	public native void onPSDKReady();

	public native void onConfigurationReady();

	public native void onSplashScreenAdded();

	public native void onSplashScreenDone();
}
