/* Stand-in for the Facebook Audience Network SDK: what starts a request (com.facebook.ads.internal.http.
 * request.RequestExecutor), written from its implementer HttpRequestTask (startRequest). */
package com.facebook.ads.internal.http.request;

public interface RequestExecutor {
    void startRequest(HttpRequest request);
}
