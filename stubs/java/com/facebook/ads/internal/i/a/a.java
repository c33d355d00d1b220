/* Stand-in for the Facebook Audience Network SDK: its HTTP client (com.facebook.ads.internal.i.a.a), written
 * from its caller internal/g/e: b(url, params) sends the parameters as a form POST and answers the response,
 * or null when there is no URL or the request fails. It sends through the first commit's
 * BasicRequestHandler (and so through the SafeDK network bridge) and answers the first commit's HttpResponse
 * under its obfuscated name i.a.n. */
package com.facebook.ads.internal.i.a;

import com.facebook.ads.internal.http.request.BasicRequestHandler;
import com.facebook.ads.internal.http.request.RequestConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class a {
    private static final RequestConfig POST = new RequestConfig() {
        @Override
        public String getMethod() {
            return "POST";
        }

        @Override
        public boolean getDoOutput() {
            return true;
        }

        @Override
        public boolean getDoInput() {
            return true;
        }
    };

    private final BasicRequestHandler handler = new BasicRequestHandler() {
    };

    public n b(String url, p params) {
        if (url == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = handler.openConnection(url);
            handler.configureConnection(connection, POST, "application/x-www-form-urlencoded");
            byte[] body = (params == null ? "" : params.encoded()).getBytes("UTF-8");
            OutputStream out = handler.getOutputStream(connection);
            try {
                handler.writeBody(out, body);
            } finally {
                out.close();
            }
            InputStream in;
            try {
                in = handler.getInputStream(connection);
            } catch (IOException errorStatus) {
                // A 4xx/5xx status throws here; its body, if any, is on the error stream.
                in = connection.getErrorStream();
            }
            byte[] response = new byte[0];
            if (in != null) {
                try {
                    response = handler.readAll(in);
                } finally {
                    in.close();
                }
            }
            return new n(connection, response);
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
