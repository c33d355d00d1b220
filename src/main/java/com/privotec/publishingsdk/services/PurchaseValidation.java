package com.privotec.publishingsdk.services;

/**
 * Checks a store receipt with the validation server and reports the result.
 */
public interface PurchaseValidation {
	/**
	 * price, currency and productId come back in the delegate's answer.
	 */
	void validateReceiptAndReport(PurchaseValidationDelegate delegate, String purchaseToken, String price, String currency, String productId);
}
