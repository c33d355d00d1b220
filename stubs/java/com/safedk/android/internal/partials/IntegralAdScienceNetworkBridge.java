/* Stand-in for the SafeDK runtime: the partial network bridge that SafeDK generates for the Integral Ad
 * Science (aldevio AVID) library, written from its caller (aldevio f/e), in the shape of the first commit's
 * sibling bridges: with the network toggle off there is no active network. */
package com.safedk.android.internal.partials;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.safedk.android.utils.Logger;

public class IntegralAdScienceNetworkBridge {
    private static final String IAS_PACKAGE = "com.aldevio";

    public static NetworkInfo connectivityManagerGetActiveNetworkInfo(ConnectivityManager connectivityManager) {
        Logger.d("IntegralAdScienceNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/IntegralAdScienceNetworkBridge;->connectivityManagerGetActiveNetworkInfo(Landroid/net/ConnectivityManager;)Landroid/net/NetworkInfo;");
        return NetworkBridge.isNetworkEnabled(IAS_PACKAGE) ? connectivityManager.getActiveNetworkInfo() : null;
    }

    public static boolean networkInfoIsConnectedOrConnecting(NetworkInfo networkInfo) {
        Logger.d("IntegralAdScienceNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/IntegralAdScienceNetworkBridge;->networkInfoIsConnectedOrConnecting(Landroid/net/NetworkInfo;)Z");
        return NetworkBridge.isNetworkEnabled(IAS_PACKAGE) && networkInfo.isConnectedOrConnecting();
    }
}
