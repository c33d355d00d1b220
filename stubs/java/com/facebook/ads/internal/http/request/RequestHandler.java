/* Stand-in for the Facebook Audience Network SDK: the HTTP request handler interface
 * (com.facebook.ads.internal.http.request.RequestHandler), written from its implementer BasicRequestHandler,
 * which overrides each of these. */
package com.facebook.ads.internal.http.request;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

public interface RequestHandler {
    OutputStream getOutputStream(HttpURLConnection connection) throws IOException;

    HttpURLConnection openConnection(String url) throws IOException;

    void writeBody(OutputStream out, byte[] body) throws IOException;

    void configureConnection(HttpURLConnection connection, RequestConfig config, String contentType)
            throws ProtocolException;

    boolean shouldRetry(RequestException e);

    byte[] readAll(InputStream in) throws IOException;

    InputStream getInputStream(HttpURLConnection connection) throws IOException;
}
