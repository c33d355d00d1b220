/*
 * A tappable RelativeLayout with a rounded, color-filled background and centered bold white label
 * text that opens a URL when clicked. The constructor stores the url and event source, and builds
 * the label and paint only when DexBridge starts its measurement. It also installs a click
 * listener that reads both fields back through getUrl and getEventSource, which wrap the plain
 * readers readUrl and readEventSource in StartTimeStats timing. onDraw paints the rounded fill via
 * drawBackground before the children, and onMeasure collapses the view to zero size while the
 * com.facebook.ads SDK is disabled.
 */
package com.facebook.ads.internal.view.c;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.internal.action.b;
import com.facebook.ads.internal.view.m;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;

public class a extends RelativeLayout {

  private String url;
  private Paint fillPaint;
  private RectF bounds;
  private m eventSource;

  public a(Context context, final String url, String text, int color,
      m eventSource) {
    this(context, url, text, color, eventSource, logExecution(
        "FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;ILcom/facebook/ads/internal/view/m;)V"));
    StartTimeStats.getInstance().stopMeasure(
        "Lcom/facebook/ads/internal/view/c/a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;ILcom/facebook/ads/internal/view/m;)V");
  }

  private a(Context context, String url, String text, int color, m eventSource,
      StartTimeStats stats) {
    super(logExecution(context,
        "FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;ILcom/facebook/ads/internal/view/m;)V"));
    // When the measurement is not started, url, eventSource, fillPaint and bounds all stay null
    // and no label or click listener is added.
    if (!DexBridge.startMeasureIfSDKEnabled(
        "com.facebook.ads|Lcom/facebook/ads/internal/view/c/a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;ILcom/facebook/ads/internal/view/m;)V")) {
      return;
    }
    this.url = url;
    this.eventSource = eventSource;
    TextView view = new TextView(context);
    view.setTextColor(Color.WHITE);
    view.setTextSize(16.0F);
    view.setText(text);
    view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    setGravity(Gravity.CENTER);
    if (view != null) {
      addView(view);
    }
    this.fillPaint = new Paint();
    this.fillPaint.setStyle(Paint.Style.FILL);
    this.fillPaint.setColor(color);
    this.bounds = new RectF();
    // Setting any background, even a transparent one, clears a ViewGroup's default will-not-draw
    // flag, so onDraw is called and can paint the rounded fill.
    setBackgroundColor(Color.TRANSPARENT);
    setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clicked) {
        // A click parses the stored url and posts a new event built from that Uri to the event
        // source's bus. It then passes the context, an empty string, the Uri and an empty HashMap
        // to b.a, and calls b() on the result only when it is not null.
        try {
          Uri uri = Uri.parse(getUrl(a.this));
          getEventSource(a.this).getEventBus().a(new com.facebook.ads.internal.view.d.a.a(uri));
          com.facebook.ads.internal.a.a action = b.a(a.this.getContext(), "", uri, new HashMap());
          if (action != null) {
            action.b();
          }
        } catch (ActivityNotFoundException e) {
          Log.e(String.valueOf(a.class), "Error while opening " + getUrl(a.this), e);
        } catch (Exception e) {
          Log.e(String.valueOf(a.class), "Error executing action", e);
        }
      }
    });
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

  static String getUrl(a view) {
    Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/a;->a(Lcom/facebook/ads/internal/view/c/a;)Ljava/lang/String;");
    // With the SDK disabled the field is not read, and whatever DexBridge.generateEmptyObject
    // builds for String is returned instead.
    if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
      return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.facebook.ads",
        "Lcom/facebook/ads/internal/view/c/a;->a(Lcom/facebook/ads/internal/view/c/a;)Ljava/lang/String;");
    String result = readUrl(view);
    instance.stopMeasure(
        "Lcom/facebook/ads/internal/view/c/a;->a(Lcom/facebook/ads/internal/view/c/a;)Ljava/lang/String;");
    return result;
  }

  static m getEventSource(a view) {
    Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/a;->b(Lcom/facebook/ads/internal/view/c/a;)Lcom/facebook/ads/internal/view/m;");
    // Same pattern as getUrl: when disabled, DexBridge.generateEmptyObject supplies the m value,
    // otherwise readEventSource runs between startMeasure and stopMeasure.
    if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
      return (m) DexBridge.generateEmptyObject("Lcom/facebook/ads/internal/view/m;");
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.facebook.ads",
        "Lcom/facebook/ads/internal/view/c/a;->b(Lcom/facebook/ads/internal/view/c/a;)Lcom/facebook/ads/internal/view/m;");
    m result = readEventSource(view);
    instance.stopMeasure(
        "Lcom/facebook/ads/internal/view/c/a;->b(Lcom/facebook/ads/internal/view/c/a;)Lcom/facebook/ads/internal/view/m;");
    return result;
  }

  static String readUrl(a view) {
    return view.url;
  }

  static m readEventSource(a view) {
    return view.eventSource;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/a;->onDraw(Landroid/graphics/Canvas;)V");
    // When disabled, only RelativeLayout's own drawing runs and the rounded fill is skipped.
    if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
      super.onDraw(canvas);
      return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.facebook.ads",
        "Lcom/facebook/ads/internal/view/c/a;->onDraw(Landroid/graphics/Canvas;)V");
    drawBackground(canvas);
    instance.stopMeasure(
        "Lcom/facebook/ads/internal/view/c/a;->onDraw(Landroid/graphics/Canvas;)V");
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
      setMeasuredDimension(0, 0);
      return;
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  protected void drawBackground(Canvas canvas) {
    float density = this.getContext().getResources().getDisplayMetrics().density;
    // The rectangle is reset on each draw so it always matches the current width and height.
    this.bounds.set(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight());
    // The corner radius is 10 dp in pixels, so at density 3.0 it is 30 px on both axes. Children
    // draw after this, so the label appears on top of the fill.
    canvas.drawRoundRect(this.bounds, 10.0F * density, 10.0F * density, this.fillPaint);
    super.onDraw(canvas);
  }
}
