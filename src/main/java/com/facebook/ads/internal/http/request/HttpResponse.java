/*
 * Copies a finished connection's status code, URL, header map and body bytes into a plain holder.
 */
package com.facebook.ads.internal.http.request;

import com.safedk.android.internal.partials.FacebookAudienceNetworkNetworkBridge;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class HttpResponse {

  private int responseCode;
  private String url;

  private Map<String, List<String>> headers;
  private byte[] body;

  public HttpResponse(HttpURLConnection connection, byte[] body) {
    // If reading the status throws, responseCode stays 0 and url stays null, while the headers and
    // body are still stored.
    try {
      this.responseCode = FacebookAudienceNetworkNetworkBridge.httpUrlConnectionGetResponseCode(connection);
      this.url = connection.getURL().toString();
    } catch (IOException e) {
      e.printStackTrace();
    }
    this.headers = connection.getHeaderFields();
    this.body = body;
  }

  public int getResponseCode() {
    return responseCode;
  }

  public String getUrl() {
    return url;
  }

  public Map<String, List<String>> getHeaders() {
    return headers;
  }

  public byte[] getBody() {
    return body;
  }

  public String getBodyString() {
    if (body != null) {
      // Decodes with the platform default charset, not a fixed one.
      return new String(body);
    } else {
      return null;
    }
  }

}
