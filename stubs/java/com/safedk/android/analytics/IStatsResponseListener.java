/* Stand-in for the SafeDK runtime: listener for the stats server's answers, written from its implementer
 * (BrandSafetyReporter). */
package com.safedk.android.analytics;

public interface IStatsResponseListener {
    void onResponse(String response);

    void onError(String error);
}
