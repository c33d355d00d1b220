package com.privotec.publishingsdk.services;

/**
 * Hears whether a validated purchase is valid.
 */
public interface PurchaseValidationDelegate {
	/**
	 * Carries the purchase's details so the answer can be matched to its purchase.
	 */
	void validationResponse(String price, String currency, String productId, boolean valid);
}
