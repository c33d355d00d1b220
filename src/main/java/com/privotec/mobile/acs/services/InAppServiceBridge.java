package com.privotec.mobile.acs.services;

import android.util.Log;

import com.privotec.mobile.acs.services.di.DI;
import com.privotec.publishingsdk.services.InAppDelegate;

/**
 * Answers the PSDK's in-app questions for the app. The app's billing
 * (billing.InAppPurchaseServiceBase) is not in this build, so no store product is for sale, none
 * has a price, and a store purchase is answered as refunded, the way the billing answers when the
 * store is unavailable. The scene name comes from user data; the game's own currency is known
 * only to the native game, which gets purchases made with it.
 */
public class InAppServiceBridge implements InAppDelegate
{
	private static final String TAG = "InAppServiceBridge";

	/**
	 * The user-data key InAppPurchaseServiceBase.SCENE_NAME.
	 */
	private static final String SCENE_NAME = "sceneName";

	@Override
	public String getSceneName()
	{
		UserDataService userDataService = DI.getRootInjector().getInstance(UserDataService.class);
		return userDataService.get(SCENE_NAME);
	}

	/**
	 * -1: no balance is known on this side.
	 */
	@Override
	public int getCurrencyBalance(String currencyId)
	{
		return -1;
	}

	@Override
	public boolean isReadyForSale(String productId)
	{
		return false;
	}

	@Override
	public boolean isReadyForSale(String itemId, int amount, String currencyId)
	{
		return false;
	}

	@Override
	public String getPriceString(String productId)
	{
		return null;
	}

	@Override
	public void purchase(String productId)
	{
		Log.d(TAG, "purchase " + productId + ": no billing, refunded");
		new ActionUtilsWrapperJni().inAppPurchaseRefund();
	}

	@Override
	public void purchase(String itemId, int amount, String currencyId)
	{
		Log.d(TAG, "purchase " + itemId + " for " + amount + " " + currencyId);
		new InAppServiceWrapperJni().purchaseWithCurrency(itemId, amount, currencyId);
	}
}
