/* Stand-in for the Facebook Audience Network SDK: what sends an HttpRequest (com.facebook.ads.internal.http.
 * request.HttpRequestSender), written from its caller HttpRequestTask (send; any exception is caught there). */
package com.facebook.ads.internal.http.request;

public interface HttpRequestSender {
    HttpResponse send(HttpRequest request) throws Exception;
}
