/* Stand-in for the Amazon Appstore IAP SDK: the id of one request, written from its callers
 * (AmazonInAppPurchaseService logs it; the stand-in PurchasingService returns one per call). */
package com.amazon.device.iap.model;

import java.util.UUID;

public final class RequestId {
    private final String id = UUID.randomUUID().toString();

    @Override
    public boolean equals(Object other) {
        return other instanceof RequestId && id.equals(((RequestId) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
