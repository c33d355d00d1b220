package com.privotec.publishingsdk.monetization.promotionpage;

import android.util.Log;

import com.privotec.publishingsdk.core.PublishingSDKAppInfo;

import org.json.JSONObject;

/** Builds the ad units of a promotion page from their JSON: purchase offers or apps. */
public class AdUnitMgr {
	private static final String TAG = AdUnitMgr.class.getSimpleName();

	private final PublishingSDKAppInfo mAppInfo;

	public AdUnitMgr(PublishingSDKAppInfo appInfo) {
		mAppInfo = appInfo;
	}

	/** Null for a unit with no id. */
	public AdUnit getAdUnitForJson(JSONObject json) {
		// Either purchase key makes the unit an offer; every other unit is built as an app unit.
		AdUnit adUnit = (json.has("productId") || json.has("itemId")) ? new AdUnitIAP(mAppInfo, json) : new AdUnit(mAppInfo, json);
		// A unit failing AdUnit's check is logged and dropped, so callers get null.
		if (!adUnit.isValid()) {
			Log.e(TAG, "ad unit without id: " + json);
			return null;
		}
		return adUnit;
	}
}
