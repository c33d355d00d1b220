/* Stand-in for the DraraTix SDK helpers (com.draratix.android.sdk.utility.Utils), written from its callers
 * (OfferWebViewClient, YouTubeInitListener): a main-thread check that throws IllegalStateException off the
 * main thread, and whether the device has a connected network. */
package com.draratix.android.sdk.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

public final class Utils {
    public static void assertRunningOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("must run on the main thread");
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
