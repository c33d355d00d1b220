/* Stand-in for the SafeDK runtime: the partial network bridge of the Facebook Audience Network SDK
 * ("com.facebook.ads"), written from its callers (BasicRequestHandler, HttpResponse, internal/g/e) in the
 * style of the first commit's HockeyAppNetworkBridge. Each call is gated by the SDK's SafeDK network toggle
 * (NetworkBridge.isNetworkEnabled) and a request is reported to NetworkBridge.monitorRequest. */
package com.safedk.android.internal.partials;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.safedk.android.utils.Logger;
import com.safedk.android.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class FacebookAudienceNetworkNetworkBridge {
    private static final String FACEBOOK_ADS_PACKAGE = "com.facebook.ads";

    public static NetworkInfo connectivityManagerGetActiveNetworkInfo(ConnectivityManager connectivityManager) {
        Logger.d("FacebookAudienceNetworkNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkNetworkBridge;->connectivityManagerGetActiveNetworkInfo(Landroid/net/ConnectivityManager;)Landroid/net/NetworkInfo;");
        // When blocked, returns null, which the platform also returns when no network is active.
        return NetworkBridge.isNetworkEnabled(FACEBOOK_ADS_PACKAGE) ? connectivityManager.getActiveNetworkInfo() : null;
    }

    public static boolean networkInfoIsConnectedOrConnecting(NetworkInfo networkInfo) {
        Logger.d("FacebookAudienceNetworkNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkNetworkBridge;->networkInfoIsConnectedOrConnecting(Landroid/net/NetworkInfo;)Z");
        return NetworkBridge.isNetworkEnabled(FACEBOOK_ADS_PACKAGE) && networkInfo.isConnectedOrConnecting();
    }

    public static URLConnection urlOpenConnection(URL url) throws IOException {
        Logger.d("FacebookAudienceNetworkNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkNetworkBridge;->urlOpenConnection(Ljava/net/URL;)Ljava/net/URLConnection;");
        if (!NetworkBridge.isNetworkEnabled(FACEBOOK_ADS_PACKAGE)) {
            throw new IOException("Network access denied.");
        }
        // Opening does no I/O; the first stream or response call reports the request.
        return url.openConnection();
    }

    public static InputStream urlConnectionGetInputStream(URLConnection urlConnection) throws IOException {
        Logger.d("FacebookAudienceNetworkNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkNetworkBridge;->urlConnectionGetInputStream(Ljava/net/URLConnection;)Ljava/io/InputStream;");
        if (!NetworkBridge.isNetworkEnabled(FACEBOOK_ADS_PACKAGE)) {
            throw new IOException("Network access denied.");
        }
        long startTime = System.currentTimeMillis();
        boolean wasConnected = isConnected(urlConnection);
        InputStream res = urlConnection.getInputStream();
        if (!wasConnected) {
            NetworkBridge.monitorRequest(FACEBOOK_ADS_PACKAGE, startTime, urlConnection.getURL().toString());
        }
        return res;
    }

    public static OutputStream urlConnectionGetOutputStream(URLConnection urlConnection) throws IOException {
        Logger.d("FacebookAudienceNetworkNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkNetworkBridge;->urlConnectionGetOutputStream(Ljava/net/URLConnection;)Ljava/io/OutputStream;");
        if (!NetworkBridge.isNetworkEnabled(FACEBOOK_ADS_PACKAGE)) {
            throw new IOException("Network access denied.");
        }
        long startTime = System.currentTimeMillis();
        boolean wasConnected = isConnected(urlConnection);
        OutputStream res = urlConnection.getOutputStream();
        if (!wasConnected) {
            NetworkBridge.monitorRequest(FACEBOOK_ADS_PACKAGE, startTime, urlConnection.getURL().toString());
        }
        return res;
    }

    public static int httpUrlConnectionGetResponseCode(HttpURLConnection httpUrlConnection) throws IOException {
        Logger.d("FacebookAudienceNetworkNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkNetworkBridge;->httpUrlConnectionGetResponseCode(Ljava/net/HttpURLConnection;)I");
        if (!NetworkBridge.isNetworkEnabled(FACEBOOK_ADS_PACKAGE)) {
            throw new IOException("Network access denied.");
        }
        long startTime = System.currentTimeMillis();
        boolean wasConnected = isConnected(httpUrlConnection);
        int res = httpUrlConnection.getResponseCode();
        if (!wasConnected) {
            NetworkBridge.monitorRequest(FACEBOOK_ADS_PACKAGE, startTime, httpUrlConnection.getURL().toString());
        }
        return res;
    }

    /** The connection's "connected" field: a call that connects implicitly is reported only once. */
    private static boolean isConnected(URLConnection urlConnection) {
        Object connected = Utils.getReflectionFieldValue(urlConnection, "connected");
        return connected instanceof Boolean && (Boolean) connected;
    }
}
