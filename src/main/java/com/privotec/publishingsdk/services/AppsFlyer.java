package com.privotec.publishingsdk.services;

/**
 * The AppsFlyer service.
 */
public interface AppsFlyer {
	/**
	 * Price and currency are passed as strings, unparsed, into the report.
	 */
	void reportPurchase(String price, String currency);
}
