/* Stand-in for the SafeDK runtime: the network gate and request monitor used by the partial network bridges,
 * written from its callers. The gate is the SDK's "network" toggle; a monitored request is logged with its
 * SDK, URL and duration. */
package com.safedk.android.internal.partials;

import com.safedk.android.SafeDK;
import com.safedk.android.internal.SafeDKToggles;
import com.safedk.android.utils.Logger;

public class NetworkBridge {
    private static final String TAG = "SafeDKNetwork";

    public static boolean isNetworkEnabled(String sdkPackage) {
        return SafeDK.getInstance().getToggles(sdkPackage).isEnabled(SafeDKToggles.NETWORK);
    }

    public static void monitorRequest(String sdkPackage, long startTimeMillis, String url) {
        monitorRequest(sdkPackage, startTimeMillis, url, null);
    }

    public static void monitorRequest(String sdkPackage, long startTimeMillis, String url, String requestType) {
        Logger.d(TAG, sdkPackage + (requestType != null ? " " + requestType : "") + " request to " + url
                + " took " + (System.currentTimeMillis() - startTimeMillis) + " ms");
    }
}
