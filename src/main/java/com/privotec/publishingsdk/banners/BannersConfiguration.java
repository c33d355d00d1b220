package com.privotec.publishingsdk.banners;

import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.services.ConfigurationFetcherDelegate;

import java.util.Map;

/**
 * The banners' settings: the fetched "banners" dictionary over the local configuration.
 */
public class BannersConfiguration extends ConfigurationFetcherHelper {

	public BannersConfiguration(Map<String, Object> config, ConfigurationFetcherDelegate delegate) {
		// The section of the fetched configuration read here; the delegate hears of each fetch.
		super(config, "banners", delegate);
	}
}
