/* Stand-in for the StartApp SDK internals (com.startapp.android.publish.common.metaData.MetaDataRequest), written
 * from its caller (PeriodicMetaDataService): a metadata request for a reason (nested a; the periodic
 * service uses e). fillApplicationDetails adds the app's package and the ids. */
package com.startapp.android.publish.common.metaData;

import android.content.Context;

import com.startapp.android.publish.common.model.AdPreferences;

public class MetaDataRequest {
    public enum a {
        e
    }

    private final a reason;
    private String packageName;
    private String publisherId;
    private String productId;

    public MetaDataRequest(Context context, a reason) {
        this.reason = reason;
    }

    public void fillApplicationDetails(Context context, AdPreferences prefs) {
        packageName = context.getPackageName();
        publisherId = prefs.getPublisherId();
        productId = prefs.getProductId();
    }

    public a getReason() {
        return reason;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public String getProductId() {
        return productId;
    }
}
