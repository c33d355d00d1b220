/* Stand-in for the Amazon Appstore IAP SDK: what the app reports through notifyFulfillment, written from its
 * callers (only FULFILLED is used). */
package com.amazon.device.iap.model;

/**
 * The SDK's enum also has UNAVAILABLE, which this stub leaves out.
 */
public enum FulfillmentResult {
    FULFILLED
}
