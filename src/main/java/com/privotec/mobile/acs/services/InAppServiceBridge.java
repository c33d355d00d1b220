package com.privotec.mobile.acs.services;

import android.util.Log;

import com.privotec.mobile.acs.services.billing.InAppPurchaseServiceBase;
import com.privotec.mobile.acs.services.di.DI;
import com.privotec.publishingsdk.services.InAppDelegate;

/**
 * Answers the PSDK's in-app questions for the app. Store products (named by their user-data id,
 * for example "inAppProductRemoveAds") go to the app's billing; the scene name comes from user
 * data, the currency balance from the game's data, and purchases with the game's currency go to
 * the native game.
 */
public class InAppServiceBridge implements InAppDelegate
{
	private static final String TAG = "InAppServiceBridge";

	@Override
	public String getSceneName()
	{
		// The root injector returns the same UserDataService singleton that the rest of the app
		// uses.
		UserDataService userDataService = DI.getRootInjector().getInstance(UserDataService.class);
		return userDataService.get(InAppPurchaseServiceBase.SCENE_NAME);
	}

	/**
	 * -1 when the game keeps no balance of that currency.
	 */
	@Override
	public int getCurrencyBalance(String currencyId)
	{
		GameDataManagerWrapperJni gameData = new GameDataManagerWrapperJni();
		if (!gameData.balanceExists(currencyId))
		{
			return -1;
		}
		return gameData.getCurrencyBalance(currencyId);
	}

	@Override
	public boolean isReadyForSale(String productId)
	{
		// This and the store calls below use the instance that BaseActivity.onCreate sets.
		return InAppPurchaseServiceBase.getInstance().isAvailableForPurchase(productId);
	}

	/**
	 * An item for the game's currency is for sale when the balance covers the amount.
	 */
	@Override
	public boolean isReadyForSale(String itemId, int amount, String currencyId)
	{
		// A negative amount is never for sale. A missing currency's -1 balance fails every other
		// amount. With a balance of 50, an amount of 50 sells and 51 does not.
		return amount >= 0 && getCurrencyBalance(currencyId) >= amount;
	}

	@Override
	public String getPriceString(String productId)
	{
		return InAppPurchaseServiceBase.getInstance().getProductPriceAndCurrencyString(productId);
	}

	@Override
	public void purchase(String productId)
	{
		Log.d(TAG, "purchase " + productId);
		InAppPurchaseServiceBase.getInstance().purchase(productId);
	}

	@Override
	public void purchase(String itemId, int amount, String currencyId)
	{
		Log.d(TAG, "purchase " + itemId + " for " + amount + " " + currencyId);
		// The game carries out currency purchases. Nothing here checks or deducts the balance.
		new InAppServiceWrapperJni().purchaseWithCurrency(itemId, amount, currencyId);
	}
}
