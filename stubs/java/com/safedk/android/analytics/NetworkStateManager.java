/* Stand-in for the SafeDK runtime: the device's current network kind, written from its callers (CrashReporter,
 * InterstitialActivityData). */
package com.safedk.android.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.safedk.android.SafeDK;

public class NetworkStateManager {

    public enum NetworkTechnologyType {
        NONE, WIFI, MOBILE, ETHERNET, OTHER, UNKNOWN
    }

    /** The kind of the active connected network; NONE without one, UNKNOWN when it cannot be asked. */
    @SuppressWarnings("deprecation")
    public static NetworkTechnologyType getCurrentNetworkTechnology() {
        Context context = SafeDK.getInstance().getApplicationContext();
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return NetworkTechnologyType.UNKNOWN;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkTechnologyType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkTechnologyType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkTechnologyType.MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkTechnologyType.ETHERNET;
            default:
                return NetworkTechnologyType.OTHER;
        }
    }
}
