package com.privotec.publishingsdk.services;

/**
 * Hears when a configuration load has finished (true when a configuration is available).
 */
public interface ConfigurationFetcherDelegate {
	/**
	 * Called for failed loads too, with succeed set to false.
	 */
	void onConfigurationFetched(boolean succeed);
}
