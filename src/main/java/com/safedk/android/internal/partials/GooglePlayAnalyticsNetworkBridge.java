/*
 * Gates network calls for the package named in the constant. Each method logs its signature and
 * asks NetworkBridge.isNetworkEnabled. An allowed call passes through, and a refused one returns
 * null or false, or throws. Allowed HTTP executions are also timed and reported to
 * NetworkBridge.monitorRequest with the target URL.
 */
package com.safedk.android.internal.partials;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.safedk.android.utils.Logger;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;

public class GooglePlayAnalyticsNetworkBridge {
    private static final String GOOGLE_PLAY_ANALITICS_PACKAGE = "com.google.android.gms.analytics";

    public static NetworkInfo connectivityManagerGetActiveNetworkInfo(ConnectivityManager connectivityManager) {
        Logger.d("GooglePlayAnalyticsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsNetworkBridge;->connectivityManagerGetActiveNetworkInfo(Landroid/net/ConnectivityManager;)Landroid/net/NetworkInfo;");
        // Returns null when refused, the same value the platform gives when no network is active,
        // so callers take their offline path.
        return (NetworkBridge.isNetworkEnabled(GOOGLE_PLAY_ANALITICS_PACKAGE))? connectivityManager.getActiveNetworkInfo() : null;
    }

    public static boolean networkInfoIsConnected(NetworkInfo networkInfo) {
        Logger.d("GooglePlayAnalyticsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsNetworkBridge;->networkInfoIsConnected(Landroid/net/NetworkInfo;)Z");
        // The && short-circuits, so when refused networkInfo is never dereferenced, and a null
        // from the method above yields false instead of an exception.
        return (NetworkBridge.isNetworkEnabled(GOOGLE_PLAY_ANALITICS_PACKAGE)) && networkInfo.isConnected();
    }

    public static HttpResponse httpClientExecute(HttpClient httpClient, HttpHost target, HttpRequest request) throws IOException {
        Logger.d("GooglePlayAnalyticsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsNetworkBridge;->httpClientExecute(Lorg/apache/http/client/HttpClient;Lorg/apache/http/HttpHost;Lorg/apache/http/HttpRequest;)Lorg/apache/http/HttpResponse;");
        if (!NetworkBridge.isNetworkEnabled(GOOGLE_PLAY_ANALITICS_PACKAGE)) {
            throw new IOException("Network access denied");
        }

        // Built from the target host alone, so the URL that gets reported does not include the
        // request's path.
        String url = target.toURI().toString();

        // Monitor connection and response
        long startTime = System.currentTimeMillis();
        HttpResponse res = httpClient.execute(target, request);
        // Runs only after execute returns, so an execution that throws is never reported.
        NetworkBridge.monitorRequest(GOOGLE_PLAY_ANALITICS_PACKAGE, startTime, url);
        return res;
    }
}
