/* Stand-in for the Facebook Audience Network SDK: a request's result listener (com.facebook.ads.internal.http.
 * request.ResponseListener), written from its caller HttpRequestTask (onResponse, onError). */
package com.facebook.ads.internal.http.request;

public interface ResponseListener {
    void onResponse(HttpResponse response);

    void onError(Exception e);
}
