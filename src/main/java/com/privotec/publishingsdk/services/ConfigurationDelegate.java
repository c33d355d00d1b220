package com.privotec.publishingsdk.services;

/**
 * The app hears when the PSDK configuration has been loaded.
 */
public interface ConfigurationDelegate {
	/**
	 * Configuration values can be read once this has been called.
	 */
	void onConfigurationLoaded();
}
