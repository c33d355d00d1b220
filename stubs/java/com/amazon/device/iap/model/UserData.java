/* Stand-in for the Amazon Appstore IAP SDK: the store user, written from its callers. AmazonInAppPurchaseService
 * names a SharedPreferences file after toString(), so it holds no path separator. */
package com.amazon.device.iap.model;

public final class UserData {
    private final String userId;
    private final String marketplace;

    public UserData(String userId, String marketplace) {
        this.userId = userId;
        this.marketplace = marketplace;
    }

    public String getUserId() {
        return userId;
    }

    public String getMarketplace() {
        return marketplace;
    }

    @Override
    public String toString() {
        return "UserData{userId=" + userId + ", marketplace=" + marketplace + "}";
    }
}
