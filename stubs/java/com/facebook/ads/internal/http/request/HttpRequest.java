/* Stand-in for the Facebook Audience Network SDK: an HTTP request (com.facebook.ads.internal.http.request.
 * HttpRequest), written from its caller HttpRequestTask, which only passes it on to an HttpRequestSender. */
package com.facebook.ads.internal.http.request;

public interface HttpRequest {
}
