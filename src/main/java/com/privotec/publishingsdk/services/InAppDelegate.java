package com.privotec.publishingsdk.services;

/**
 * The app answers the PSDK's in-app questions and makes purchases for it.
 */
public interface InAppDelegate {
	String getSceneName();

	int getCurrencyBalance(String currencyId);

	boolean isReadyForSale(String productId);

	/**
	 * Currency overloads take an item, an amount and its currency id, matching AdUnitIAP's
	 * "itemId" offers.
	 */
	boolean isReadyForSale(String itemId, int amount, String currencyId);

	String getPriceString(String productId);

	void purchase(String productId);

	void purchase(String itemId, int amount, String currencyId);
}
