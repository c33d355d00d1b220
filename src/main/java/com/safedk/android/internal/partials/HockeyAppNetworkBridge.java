/*
 * Gates and times network calls for the package named in the constant. Each method logs, checks
 * NetworkBridge.isNetworkEnabled, and on refusal throws "Network access denied.", returns null or
 * false, or does nothing. A URLConnection opens lazily, on the first of connect, getInputStream,
 * getOutputStream, getResponseCode or getResponseMessage. So the stream and response methods read
 * the connection's connected field first and report to NetworkBridge.monitorRequest only if their
 * own call opened it. This way a request made through any one of these calls is reported once.
 */
package com.safedk.android.internal.partials;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.safedk.android.utils.Logger;
import com.safedk.android.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class HockeyAppNetworkBridge {
    private static final String HOCKEY_APP_PACKAGE = "net.hockeyapp.android";

    public static NetworkInfo connectivityManagerGetActiveNetworkInfo(ConnectivityManager connectivityManager) {
        Logger.d("HockeyAppNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/HockeyAppNetworkBridge;->connectivityManagerGetActiveNetworkInfo(Landroid/net/ConnectivityManager;)Landroid/net/NetworkInfo;");
        // Null when refused, which callers read as no active network.
        return (NetworkBridge.isNetworkEnabled(HOCKEY_APP_PACKAGE))? connectivityManager.getActiveNetworkInfo() : null;
    }

    public static boolean networkInfoIsConnected(NetworkInfo networkInfo) {
        Logger.d("HockeyAppNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/HockeyAppNetworkBridge;->networkInfoIsConnected(Landroid/net/NetworkInfo;)Z");
        // Short-circuits, so a refused call never dereferences networkInfo and returns false even
        // when it is null.
        return (NetworkBridge.isNetworkEnabled(HOCKEY_APP_PACKAGE)) && networkInfo.isConnected();
    }

    public static URLConnection urlOpenConnection(URL url) throws IOException {
        Logger.d("HockeyAppNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/HockeyAppNetworkBridge;->urlOpenConnection(Ljava/net/URL;)Ljava/net/URLConnection;");
        // openConnection only builds the connection object and contacts no server, so it is gated
        // but not timed or reported.
        if (!NetworkBridge.isNetworkEnabled(HOCKEY_APP_PACKAGE)) {
            throw new IOException("Network access denied.");
        }

        return url.openConnection();
    }

    public static void urlConnectionConnect(URLConnection urlConnection) throws IOException {
        Logger.d("HockeyAppNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/HockeyAppNetworkBridge;->urlConnectionConnect(Ljava/net/URLConnection;)V");
        if (!NetworkBridge.isNetworkEnabled(HOCKEY_APP_PACKAGE)) {
            throw new IOException("Network access denied.");
        }

        // Monitor Connection
        long startTime = System.currentTimeMillis();
        // The report is sent only after connect returns, timed from just before the call; a
        // connect that throws reports nothing.
        urlConnection.connect();
        String url = urlConnection.getURL().toString();
        NetworkBridge.monitorRequest(HOCKEY_APP_PACKAGE, startTime, url);
    }

    public static InputStream urlConnectionGetInputStream(URLConnection urlConnection) throws IOException {
        Logger.d("HockeyAppNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/HockeyAppNetworkBridge;->urlConnectionGetInputStream(Ljava/net/URLConnection;)Ljava/io/InputStream;");
        if (!NetworkBridge.isNetworkEnabled(HOCKEY_APP_PACKAGE)) {
            throw new IOException("Network access denied.");
        }

        // Monitor response
        long startTime = System.currentTimeMillis();
        // Read before getInputStream, which connects on its own if needed, because afterwards the
        // field would be true in every case. For example, after urlConnectionConnect has already
        // reported, this sees true and skips reporting; calling getInputStream on a fresh
        // connection sees false and reports.
        boolean isConnectionOpen = (Boolean) Utils.getReflectionFieldValue(urlConnection, "connected");
        InputStream res = urlConnection.getInputStream();

        if (!isConnectionOpen) {
            String url = urlConnection.getURL().toString();
            NetworkBridge.monitorRequest(HOCKEY_APP_PACKAGE, startTime, url);
        }

        return res;
    }

    public static OutputStream urlConnectionGetOutputStream(URLConnection urlConnection) throws IOException {
        Logger.d("HockeyAppNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/HockeyAppNetworkBridge;->urlConnectionGetOutputStream(Ljava/net/URLConnection;)Ljava/io/OutputStream;");
        if (!NetworkBridge.isNetworkEnabled(HOCKEY_APP_PACKAGE)) {
            throw new IOException("Network access denied.");
        }

        // Monitor response
        long startTime = System.currentTimeMillis();
        boolean isConnectionOpen = (Boolean) Utils.getReflectionFieldValue(urlConnection, "connected");
        // The same rule as for the input stream: report only if this call opened the connection.
        OutputStream res = urlConnection.getOutputStream();

        if (!isConnectionOpen) {
            String url = urlConnection.getURL().toString();
            NetworkBridge.monitorRequest(HOCKEY_APP_PACKAGE, startTime, url);
        }

        return res;
    }

    public static int httpUrlConnectionGetResponseCode(HttpURLConnection httpUrlConnection) throws IOException {
        Logger.d("HockeyAppNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/HockeyAppNetworkBridge;->httpUrlConnectionGetResponseCode(Ljava/net/HttpURLConnection;)I");
        if (!NetworkBridge.isNetworkEnabled(HOCKEY_APP_PACKAGE)) {
            throw new IOException("Network access denied.");
        }

        // Monitor response
        long startTime = System.currentTimeMillis();
        // getResponseCode connects and sends the request if needed, so the same before-and-after
        // check applies. The code is returned unchanged, including -1 when the response is not
        // valid HTTP.
        boolean isConnectionOpen = (Boolean) Utils.getReflectionFieldValue(httpUrlConnection, "connected");
        int res = httpUrlConnection.getResponseCode();

        if (!isConnectionOpen) {
            String url = httpUrlConnection.getURL().toString();
            NetworkBridge.monitorRequest(HOCKEY_APP_PACKAGE, startTime, url);
        }

        return res;
    }

    public static String httpUrlConnectionGetResponseMessage(HttpURLConnection httpUrlConnection) throws IOException {
        Logger.d("HockeyAppNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/HockeyAppNetworkBridge;->httpUrlConnectionGetResponseMessage(Ljava/net/HttpURLConnection;)Ljava/lang/String;");
        if (!NetworkBridge.isNetworkEnabled(HOCKEY_APP_PACKAGE)) {
            throw new IOException("Network access denied.");
        }

        // Monitor response
        long startTime = System.currentTimeMillis();
        boolean isConnectionOpen = (Boolean) Utils.getReflectionFieldValue(httpUrlConnection, "connected");
        // getResponseMessage follows the same rule, and its result may be null when no message can
        // be read.
        String res = httpUrlConnection.getResponseMessage();

        if (!isConnectionOpen) {
            String url = httpUrlConnection.getURL().toString();
            NetworkBridge.monitorRequest(HOCKEY_APP_PACKAGE, startTime, url);
        }

        return res;
    }

    public static void webviewLoadDataWithBaseURL(WebView webView, String suppliedBaseUrl, String data, String mimeType, String encoding, String historyUrl) {
        Logger.d("HockeyAppNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/HockeyAppNetworkBridge;->webviewLoadDataWithBaseURL(Landroid/webkit/WebView;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        // A refused load is dropped without notice: nothing is thrown, the WebView keeps its
        // current content, and nothing is timed or reported.
        if (NetworkBridge.isNetworkEnabled(HOCKEY_APP_PACKAGE)) {
            webView.loadDataWithBaseURL(suppliedBaseUrl, data, mimeType, encoding, historyUrl);
        }
    }
}
