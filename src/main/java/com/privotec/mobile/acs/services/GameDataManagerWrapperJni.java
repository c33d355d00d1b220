package com.privotec.mobile.acs.services;

/**
 * Bridge to the native game's data: its named scores and its currency balances.
 */
public class GameDataManagerWrapperJni {

	public native boolean scoreExists(String name);

	public native int getScore(String name);

	public native void setScore(String name, int value);

	public native boolean balanceExists(String currencyId);

	/**
	 * InAppServiceBridge calls balanceExists first and reports -1 for a currency the game does not
	 * keep.
	 */
	public native int getCurrencyBalance(String currencyId);
}
