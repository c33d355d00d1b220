/*
 * Reports whether the device has an active network that is connected or still connecting, querying
 * ConnectivityManager through the IntegralAdScienceNetworkBridge wrappers.
 */
package com.aldevio.avid.library.inmobi.f;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.safedk.android.internal.partials.IntegralAdScienceNetworkBridge;

public class e
{
    public static boolean a(final Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
        final NetworkInfo activeNetworkInfo = IntegralAdScienceNetworkBridge.connectivityManagerGetActiveNetworkInfo(connectivityManager);
        // With no active network the info is null, so the method returns false before the bridge
        // is asked about connection state.
        return activeNetworkInfo != null && IntegralAdScienceNetworkBridge.networkInfoIsConnectedOrConnecting(activeNetworkInfo);
    }
}
