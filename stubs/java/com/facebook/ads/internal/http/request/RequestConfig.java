/* Stand-in for the Facebook Audience Network SDK: a request's settings (com.facebook.ads.internal.http.request.
 * RequestConfig), written from its caller BasicRequestHandler.configureConnection. */
package com.facebook.ads.internal.http.request;

public interface RequestConfig {
    String getMethod();

    boolean getDoOutput();

    boolean getDoInput();
}
