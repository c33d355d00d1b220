package com.privotec.publishingsdk.services;

/**
 * Flags the app reads from the externalConfiguration section of the PSDK configuration.
 */
public interface ExternalConfigurationService {
	boolean isRateMePopupEnabled();

	boolean isBuyMePopupEnabled();

	String getGooglePlayLicenceKey();

	/**
	 * The user's experiment group, as the configuration names it.
	 */
	String getExperimentGroup();
}
