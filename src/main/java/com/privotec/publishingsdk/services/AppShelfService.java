package com.privotec.publishingsdk.services;

/**
 * The app shelf service.
 */
public interface AppShelfService {
	/**
	 * Returned as text; the interface fixes no format for it.
	 */
	String getHouseAdsConfiguration();
}
