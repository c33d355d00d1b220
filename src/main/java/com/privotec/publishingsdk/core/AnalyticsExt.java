package com.privotec.publishingsdk.core;

import java.util.Map;

/**
 * Analytics members beyond core.Analytics: purchase and attribution reports and ids.
 */
public interface AnalyticsExt {
	String getCustomerUserId();

	String getFlurryAPIKey();

	boolean isFlurrySessionActive();

	/**
	 * Attribution data arrives as string pairs. reportPurchaseStatus takes the same purchase
	 * fields as reportValidPurchase, plus a status.
	 */
	void reportAttributionEvent(Map<String, String> data);

	void reportValidPurchase(String price, String currency, String productID);

	void reportPurchaseStatus(String price, String currency, String productID, String purchaseStatus);
}
