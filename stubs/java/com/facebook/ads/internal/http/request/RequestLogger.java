/* Stand-in for the Facebook Audience Network SDK: the request log (com.facebook.ads.internal.http.request.
 * RequestLogger), written from its caller BasicRequestHandler (isEnabled, log). */
package com.facebook.ads.internal.http.request;

public interface RequestLogger {
    boolean isEnabled();

    void log(String message);
}
