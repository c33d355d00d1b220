/*
 * An exception that can carry the HttpResponse received when a request failed. Building it and
 * reading the response are both gated and timed through a monitoring bridge. The public
 * constructor chains through two private ones, so logging and the enabled check run before the
 * superclass constructor and the measurement stop runs after it.
 */
package com.facebook.ads.internal.http.request;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class RequestException extends Exception {
  private static final long serialVersionUID = -2413629666163901633L;

  private HttpResponse response;

  public RequestException(Exception e, HttpResponse response) {
    this(e, response, beginConstruction());
    StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/i/a/m;-><init>(Ljava/lang/Exception;Lcom/facebook/ads/internal/i/a/n;)V");
  }

  /**
   * This constructor exists so that beginConstruction is evaluated before startMeasureIfEnabled,
   * and both run ahead of super.
   */
  private RequestException(Exception e, HttpResponse response, StartTimeStats stats) {
    this(e, response, startMeasureIfEnabled());
  }

  // When the SDK is disabled only a fixed message is set and the response is not kept
  private RequestException(Exception e, HttpResponse response, boolean sdkEnabled) {
    // When enabled, the message is the cause's toString, or null when no cause is given.
    super(sdkEnabled ? (e != null ? e.toString() : null) : "SafeDK: SDK com.facebook.ads has been disabled");
    if (!sdkEnabled) {
      return;
    }
    initCause(e);
    this.response = response;
  }

  private static StartTimeStats beginConstruction() {
    Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/i/a/m;-><init>(Ljava/lang/Exception;Lcom/facebook/ads/internal/i/a/n;)V");
    return StartTimeStats.getInstance();
  }

  private static boolean startMeasureIfEnabled() {
    Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/i/a/m;-><init>(Ljava/lang/Exception;Lcom/facebook/ads/internal/i/a/n;)V");
    return DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/i/a/m;-><init>(Ljava/lang/Exception;Lcom/facebook/ads/internal/i/a/n;)V");
  }

  /**
   * Returns null while the package is disabled, and otherwise the stored response with timing
   * around it. Because of this, BasicRequestHandler.shouldRetry declines to retry when the package
   * is disabled.
   */
  public HttpResponse getResponse() {
      Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/i/a/m;->a()Lcom/facebook/ads/internal/i/a/n;");
      if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
          return null;
      }
      StartTimeStats.getInstance().startMeasure("com.facebook.ads","Lcom/facebook/ads/internal/i/a/m;->a()Lcom/facebook/ads/internal/i/a/n;");
      HttpResponse localreturn=  getStoredResponse();
      StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/i/a/m;->a()Lcom/facebook/ads/internal/i/a/n;");
      return localreturn;
  }

  /**
   * Returns the field directly, without the enabled check or timing.
   */
  public HttpResponse getStoredResponse() {
    return response;
  }
}
