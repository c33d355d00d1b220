/* Stand-in for the Amazon Appstore IAP SDK: the implementation ClassMapper maps the internal PurchasingService
 * interface to. The first-commit ClassMapper uses only its class literal; the stand-in store itself lives in the
 * public com.amazon.device.iap.PurchasingService. */
package com.amazon.device.iap.internal.support;

public class DefaultPurchasingService implements com.amazon.device.iap.internal.PurchasingService {
}
