package com.safedk.android.network;

import com.safedk.android.internal.partials.NetworkBridge;
import com.safedk.android.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Url connection wrapper class that reports requests to the safedk network monitoring.
 */
public class SafeDKUrlConnection {

    private static final String REQUEST_TYPE = "http";
    private static final String TAG = SafeDKUrlConnection.class.getSimpleName();

    private HttpURLConnection connection;

    //region Constructor

    public SafeDKUrlConnection(URLConnection connection) {
        // The cast fails with ClassCastException at construction for any connection that is not
        // HTTP(S).
        this.connection = (HttpURLConnection) connection;
    }

    //endregion

    //region Wrapped methods

    public void setUseCaches(boolean useCaches) {
        connection.setUseCaches(useCaches);
    }

    public void setRequestMethod(String method) throws ProtocolException {
        connection.setRequestMethod(method);
    }

    public void setRequestProperty(String key, String value) {
        connection.setRequestProperty(key, value);
    }

    public void setDoOutput(boolean doOutput) {
        connection.setDoOutput(doOutput);
    }

    public OutputStream getOutputStream() throws IOException {
        return connection.getOutputStream();
    }

    public void setInstanceFollowRedirects(boolean followRedirects) {
        connection.setInstanceFollowRedirects(followRedirects);
    }

    /**
     * Handle the RequestInfo sending after the 'getResponseCode()' method is invoked.
     * But, only if the connection was closed before it.
     *
     * @return int the status code of the response.
     * @throws IOException
     */
    public int getResponseCode() throws IOException {

        // The timestamp is taken before the call because getResponseCode may connect and send the
        // request itself.
        long timeBeforeRequest = System.currentTimeMillis();

        // Check if the connection is open, before getResponseCode connects it
        boolean openConnection = (Boolean) Utils.getReflectionFieldValue(this.connection, "connected");
        int responseCode = connection.getResponseCode();

        // A request is reported here only when the connection was not connected before the call,
        // so that getResponseCode sent it. A request sent by an earlier connect is not reported again.
        if (!openConnection) {
            final String requestContent = connection.getURL().toString();
            NetworkBridge.monitorRequest("com.safedk", timeBeforeRequest, requestContent, REQUEST_TYPE);
        }

        return responseCode;
    }

    public URL getURL() {
        return connection.getURL();
    }

    public void addRequestProperty(String key, String value) {
        connection.addRequestProperty(key, value);
    }

    public void setConnectTimeout(int timeout) {
        connection.setConnectTimeout(timeout);
    }

    public void disconnect() {
        connection.disconnect();
    }

    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }

    /**
     * Handle the RequestInfo sending after the 'connect()' method is invoked.
     *
     * @throws IOException
     */
    public void connect() throws IOException {

        // The time is taken before connect so the report covers the connect time as well.
        long timeBeforeRequest = System.currentTimeMillis();
        connection.connect();
        final String requestContent = connection.getURL().toString();
        // Reported after every successful connect. If connect throws, nothing is reported.
        NetworkBridge.monitorRequest("com.safedk", timeBeforeRequest, requestContent, REQUEST_TYPE);
    }

    public String getHeaderField(String headerField) {
        return connection.getHeaderField(headerField);
    }

    public InputStream getErrorStream() {
        return connection.getErrorStream();
    }

    public void setDoInput(boolean doInput) {
        connection.setDoInput(doInput);
    }

    public void setReadTimeout(int timeout) {
        connection.setReadTimeout(timeout);
    }

    //endregion
}
