/*
 * Callback for a request outcome whose success, error and failure methods do nothing unless
 * overridden.
 */
package com.safedk.android.network;

public class ResponseHandler {
    public ResponseHandler() {
    }

    public void success(String config, String etag) {
    }

    public void error(String message) {
    }

    public void failure(String message) {
    }
}
