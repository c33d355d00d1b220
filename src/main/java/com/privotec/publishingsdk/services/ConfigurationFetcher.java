package com.privotec.publishingsdk.services;

import java.util.Map;

/**
 * The remote configuration: typed sections are registered before a fetch and read after it.
 */
public interface ConfigurationFetcher {
	void addConfigurationType(String configurationType);

	void addConfigurationFetcherDelegate(ConfigurationFetcherDelegate delegate);

	/**
	 * Reads are meaningful only after ConfigurationFetcherDelegate.onConfigurationFetched has been
	 * called.
	 */
	String getString(String key);

	Map<String, Object> getDictionary(String key);
}
