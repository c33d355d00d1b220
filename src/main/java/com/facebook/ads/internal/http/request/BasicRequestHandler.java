/*
 * Supplies the default steps of a request handler: it opens an HttpURLConnection from a URL
 * string, sets its method, input/output flags and headers, writes the body, reads the reply fully
 * into bytes and decides whether to retry. Opening the connection and getting its streams go
 * through a bridge class rather than calling the connection directly. Retry decisions use the
 * logger given at construction, or a default one.
 */
package com.facebook.ads.internal.http.request;

import com.safedk.android.internal.partials.FacebookAudienceNetworkNetworkBridge;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

public abstract class BasicRequestHandler implements RequestHandler {

    /**
     * Checked in shouldRetry, and when enabled each error is logged with its stack trace.
     */
    private final RequestLogger logger;

    public BasicRequestHandler() {
        // Use the default logger
        this(new DefaultRequestLogger());
    }

    public BasicRequestHandler(RequestLogger logger) {
        this.logger = logger;
    }

    @Override
    public OutputStream getOutputStream(HttpURLConnection connection)
        throws IOException {
        return FacebookAudienceNetworkNetworkBridge.urlConnectionGetOutputStream((connection));
    }

    @Override
    public HttpURLConnection openConnection(String url) throws IOException {
        return (HttpURLConnection) FacebookAudienceNetworkNetworkBridge.urlOpenConnection(
                (new URL(url))
        );
    }

    @Override
    public void writeBody(OutputStream out, byte[] body) throws IOException {
        out.write(body);
    }

    @Override
    public void configureConnection(
            HttpURLConnection connection,
            RequestConfig config,
            String contentType) throws ProtocolException {

        connection.setRequestMethod(config.getMethod());
        connection.setDoOutput(config.getDoOutput());
        connection.setDoInput(config.getDoInput());

        // Content-Type is sent only when a type is given, while Accept-Charset is always set to
        // UTF-8.
        if (contentType != null) {
            connection.setRequestProperty("Content-Type", contentType);
        }

        connection.setRequestProperty("Accept-Charset", "UTF-8");
    }

    @Override
    public boolean shouldRetry(RequestException e) {
        HttpResponse response = e.getResponse();

        if (logger.isEnabled()) {
            logger.log("BasicRequestHandler.onError got");
            e.printStackTrace();
        }

        // Retries only when a reply arrived with a positive status code. A null response, for
        // example when no reply came at all, gives false.
        return response != null && response.getResponseCode() > 0;
    }

    // Read from an input stream and return a byte array
    @Override
    public byte[] readAll(InputStream in) throws IOException {
        // read the inputstream
        byte[] buffer = new byte[16384];
        int read;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads chunks of at most 16384 bytes until read returns -1. A 40000-byte body could come
        // as 16384, 16384 and 7232 bytes. An empty stream yields an empty array, and the stream is
        // left open for the caller.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.flush();

        return out.toByteArray();
    }

    @Override
    public InputStream getInputStream(HttpURLConnection connection) throws IOException {
        return FacebookAudienceNetworkNetworkBridge.urlConnectionGetInputStream((connection));
    }

}
