/* Stand-in for the SafeDK runtime: what BrandSafetyReporter passes server responses to, written from that caller. */
package com.safedk.android.analytics.brandsafety;

public interface BrandSafetyInfoUploadable {
    void handleServerResponse(String response);
}
