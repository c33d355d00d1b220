package com.privotec.mobile.acs.services;

/**
 * Bridge to the native game for camera, app shelf and in-app purchase events, and for the game's
 * variables.
 */
public class ActionUtilsWrapperJni {

	public native void notifyCameraTookPicture();

	public native void onAppshelfStartAnimationEnded();

	/**
	 * These methods are bound to the native game by the class's full name and each method's
	 * signature, so renaming, moving or changing a parameter breaks the link.
	 */
	public native void setVar(String key, float value);

	public native float getVar(String key);

	public native void notifyInAppPurchaseSuccessSpecific(String productUserId);

	public native void notifyInAppPurchaseSuccessGeneral();

	/**
	 * @param type 0 a main product, 2 a subscription, -1 clears all purchases
	 */
	public native void inAppPurchaseComplete(String productUserId, int type);

	public native void inAppPurchaseRefund();

	public native void newPurchase(String productId);
}
