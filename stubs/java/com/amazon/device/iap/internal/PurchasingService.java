/* Stand-in for the Amazon Appstore IAP SDK: the SDK's internal purchasing-service interface (not the public
 * com.amazon.device.iap.PurchasingService). The first-commit ClassMapper uses only its class literal, as the key
 * that maps to DefaultPurchasingService. */
package com.amazon.device.iap.internal;

public interface PurchasingService {
}
