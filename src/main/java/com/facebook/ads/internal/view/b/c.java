/*
 * An ImageView whose constructors log each call through the SafeDK Logger and bracket construction
 * with StartTimeStats measurements, and whose measuring collapses it to zero size when DexBridge
 * reports the com.facebook.ads SDK as disabled. Both public constructors first run a static helper
 * inside the this(...) argument list, because Java allows no statement before a chained
 * constructor call. Each public constructor stops its measurement only after the chain has
 * returned.
 */
package com.facebook.ads.internal.view.b;

import android.content.Context;
import android.widget.ImageView;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class c extends ImageView {
  public c(Context context) {
    // A call with only a context goes through the private two-argument constructor, which forwards
    // to c(Context, float) with 30 as the scale, so that constructor's key is started and stopped
    // inside this one's.
    this(context, logExecution(
        "FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/c;-><init>(Landroid/content/Context;)V"));
    StartTimeStats.getInstance().stopMeasure(
        "Lcom/facebook/ads/internal/view/b/c;-><init>(Landroid/content/Context;)V");
  }

  public c(Context context, float scale) {
    this(context, scale, logExecution(
        "FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/c;-><init>(Landroid/content/Context;F)V"));
    StartTimeStats.getInstance().stopMeasure(
        "Lcom/facebook/ads/internal/view/b/c;-><init>(Landroid/content/Context;F)V");
  }

  private c(Context context, float scale, StartTimeStats stats) {
    super(startExecution(context,
        "FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/c;-><init>(Landroid/content/Context;F)V",
        "com.facebook.ads|Lcom/facebook/ads/internal/view/b/c;-><init>(Landroid/content/Context;F)V"));
  }

  private c(Context context, StartTimeStats stats) {
    this(startExecution(context,
        "FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/c;-><init>(Landroid/content/Context;)V",
        "com.facebook.ads|Lcom/facebook/ads/internal/view/b/c;-><init>(Landroid/content/Context;)V"),
        30.0F);
  }

  // Logs the execution and returns the shared stats instance, so it can run before the chained constructor.
  private static StartTimeStats logExecution(String message) {
    Logger.d(message);
    return StartTimeStats.getInstance();
  }

  // Logs the execution and starts the measurement before the chained constructor runs.
  private static Context startExecution(Context context, String message, String measureKey) {
    Logger.d(message);
    DexBridge.startMeasureIfSDKEnabled(measureKey);
    return context;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // With the SDK disabled the view reports 0 by 0 and skips ImageView's own measuring.
    if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
      setMeasuredDimension(0, 0);
      return;
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
