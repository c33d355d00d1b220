/* Stand-in for the Amazon Appstore IAP SDK: turns a receipt JSON from the store into a Receipt, called as
 * a(JSONObject receipt, String userId, String requestId) by internal/b/a/a and b/a/b. Name kept as the callers use
 * it. The stand-in store (PurchasingService) writes these receipts itself and signs nothing, so there is nothing
 * to verify here: it reads "receiptId", "sku", "productType", "purchaseDate" (ms) and an optional "cancelDate" (ms),
 * and throws JSONException (or IllegalArgumentException for an unknown type) when the receipt lacks them. */
package com.amazon.device.iap.internal.util;

import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.Receipt;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public class a {
    public static Receipt a(JSONObject receipt, String userId, String requestId) throws JSONException {
        String receiptId = receipt.getString("receiptId");
        String sku = receipt.getString("sku");
        ProductType productType = ProductType.valueOf(receipt.getString("productType"));
        Date purchaseDate = new Date(receipt.getLong("purchaseDate"));
        Date cancelDate = receipt.has("cancelDate") ? new Date(receipt.getLong("cancelDate")) : null;
        return new Receipt(receiptId, sku, productType, purchaseDate, cancelDate);
    }
}
