package com.privotec.mobile.acs.services;

/**
 * Bridge to the native game for the in-app requests that only the game can serve: buying an item
 * with the game's own currency.
 */
public class InAppServiceWrapperJni
{
	/**
	 * InAppServiceBridge passes the item, amount and currency through unchanged.
	 */
	public native void purchaseWithCurrency(String itemId, int amount, String currencyId);
}
