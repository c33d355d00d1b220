/*
 * A LinearLayout that shows a native ad's text in one centered, vertically stacked inner layout: a
 * one-line headline above a body of at most two lines. The public constructor logs and fetches
 * StartTimeStats inside its this(...) call. The private one builds the views only when DexBridge
 * starts the measurement for this constructor, and the public one calls stopMeasure once the
 * private one returns. onMeasure collapses the view to 0 by 0 while the com.facebook.ads SDK is
 * disabled.
 */
package com.facebook.ads.internal.view.b;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.internal.view.j;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class d extends LinearLayout {

  public d(Context context, NativeAd nativeAd,
      NativeAdViewAttributes nativeAdViewAttributes) {
    this(context, nativeAd, nativeAdViewAttributes, logExecution(
        "FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/d;-><init>(Landroid/content/Context;Lcom/facebook/ads/NativeAd;Lcom/facebook/ads/NativeAdViewAttributes;)V"));
    StartTimeStats.getInstance().stopMeasure(
        "Lcom/facebook/ads/internal/view/b/d;-><init>(Landroid/content/Context;Lcom/facebook/ads/NativeAd;Lcom/facebook/ads/NativeAdViewAttributes;)V");
  }

  private d(Context context, NativeAd nativeAd, NativeAdViewAttributes nativeAdViewAttributes,
      StartTimeStats stats) {
    super(logExecution(context,
        "FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/d;-><init>(Landroid/content/Context;Lcom/facebook/ads/NativeAd;Lcom/facebook/ads/NativeAdViewAttributes;)V"));
    // If the measurement does not start, construction ends here and the layout stays empty with no
    // children, though the public constructor still calls stopMeasure.
    if (!DexBridge.startMeasureIfSDKEnabled(
        "com.facebook.ads|Lcom/facebook/ads/internal/view/b/d;-><init>(Landroid/content/Context;Lcom/facebook/ads/NativeAd;Lcom/facebook/ads/NativeAdViewAttributes;)V")) {
      return;
    }
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    LinearLayout layout = new LinearLayout(context);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setGravity(Gravity.CENTER);
    layout.setVerticalGravity(Gravity.CENTER_VERTICAL);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    // Margins are 15 dp converted to pixels and rounded, e.g. density 1.5 gives 22.5, which
    // Math.round turns into 23.
    params.setMargins(Math.round(displayMetrics.density * 15.0F), Math.round(displayMetrics.density * 15.0F),
        Math.round(displayMetrics.density * 15.0F), Math.round(displayMetrics.density * 15.0F));
    layout.setLayoutParams(params);
    if (layout != null) {
      addView(layout);
    }
    String adSubtitle = nativeAd.getAdSubtitle();
    TextView titleView = new TextView(getContext());
    // The subtitle is preferred; a null or empty subtitle falls back to the ad title, since
    // TextUtils.isEmpty treats both alike.
    titleView.setText(TextUtils.isEmpty(adSubtitle) ? nativeAd.getAdTitle() : adSubtitle);
    j.a(titleView, nativeAdViewAttributes);
    // Ellipsizing at the end with a single line keeps a long headline to one row ending in an
    // ellipsis.
    titleView.setEllipsize(TextUtils.TruncateAt.END);
    titleView.setSingleLine(true);
    if (titleView != null) {
      layout.addView(titleView);
    }
    TextView bodyView = new TextView(getContext());
    bodyView.setText(nativeAd.getAdBody());
    j.b(bodyView, nativeAdViewAttributes);
    // The body may wrap to two lines, and text beyond them is cut with a trailing ellipsis.
    bodyView.setEllipsize(TextUtils.TruncateAt.END);
    bodyView.setMaxLines(2);
    if (bodyView != null) {
      layout.addView(bodyView);
    }
  }

  // Logs the execution and returns the shared stats instance, so it can run before the chained constructor.
  private static StartTimeStats logExecution(String message) {
    Logger.d(message);
    return StartTimeStats.getInstance();
  }

  // Logs the execution before the superclass constructor runs.
  private static Context logExecution(Context context, String message) {
    Logger.d(message);
    return context;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
      setMeasuredDimension(0, 0);
      return;
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
