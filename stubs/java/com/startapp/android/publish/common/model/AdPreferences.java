/* Stand-in for the StartApp SDK (com.startapp.android.publish.common.model.AdPreferences), written from its caller
 * (PeriodicMetaDataService): the developer and app ids ads are asked for with. */
package com.startapp.android.publish.common.model;

public class AdPreferences {
    private final String publisherId;
    private final String productId;

    public AdPreferences(String publisherId, String productId) {
        this.publisherId = publisherId;
        this.productId = productId;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public String getProductId() {
        return productId;
    }
}
