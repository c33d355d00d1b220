package com.privotec.publishingsdk.core;

/**
 * The app's startup callbacks: the PSDK is ready, and the configuration is ready.
 */
public interface StartupDelegate {
	/**
	 * Called when the PSDK is ready. The configuration has its own callback below.
	 */
	void onPSDKReady();

	void onConfigurationReady();
}
