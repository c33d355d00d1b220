/* Stand-in for the Amazon Appstore IAP SDK: the kind of a product, written from its callers
 * (AmazonInAppPurchaseService and its SwitchMaps use CONSUMABLE, ENTITLED, SUBSCRIPTION, values(), ordinal()). */
package com.amazon.device.iap.model;

public enum ProductType {
    CONSUMABLE,
    ENTITLED,
    SUBSCRIPTION
}
