/* Stand-in for the Facebook Audience Network SDK: an HTTP response under its obfuscated name
 * com.facebook.ads.internal.i.a.n, written from its caller internal/g/e (a() the status, e() the body). The
 * first commit's HttpResponse is this class under its readable name (RequestException's SafeDK descriptor
 * takes it as "Lcom/facebook/ads/internal/i/a/n;"), so n is an HttpResponse: a() is getResponseCode(), e() is
 * getBodyString(). */
package com.facebook.ads.internal.i.a;

import com.facebook.ads.internal.http.request.HttpResponse;

import java.net.HttpURLConnection;

public class n extends HttpResponse {
    public n(HttpURLConnection connection, byte[] body) {
        super(connection, body);
    }

    public int a() {
        return getResponseCode();
    }

    public String e() {
        return getBodyString();
    }
}
