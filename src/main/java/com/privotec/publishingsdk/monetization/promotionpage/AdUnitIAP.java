package com.privotec.publishingsdk.monetization.promotionpage;

import com.privotec.publishingsdk.core.PublishingSDKAppInfo;

import org.json.JSONObject;

/**
 * An ad unit offering an in-app purchase ("productId" for a store product, or "itemId" bought with
 * the game's currency) rather than an app: it is always shown.
 */
public class AdUnitIAP extends AdUnit {
	public AdUnitIAP(PublishingSDKAppInfo appInfo, JSONObject json) {
		super(appInfo, json);
	}

	/** The store product offered; null for an item bought with the game's currency. */
	public String getProductId() {
		// Null when the unit holds only an "itemId"; show() then asks no price for it.
		return mJson.optString("productId", null);
	}

	/**
	 * An offer has no app, so there is no installed state to refresh.
	 */
	@Override
	public void updateInstalledStatus() {
	}

	@Override
	public boolean shouldShow() {
		return true;
	}

	@Override
	public boolean promotesCurrentApp() {
		return false;
	}
}
