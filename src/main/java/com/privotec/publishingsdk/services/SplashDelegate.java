package com.privotec.publishingsdk.services;

/**
 * The app hears when the splash is laid over its view and when it is removed.
 */
public interface SplashDelegate {
	/**
	 * onSplashAdded comes first; onSplashRemoved follows once the splash is gone.
	 */
	void onSplashAdded();

	void onSplashRemoved();
}
