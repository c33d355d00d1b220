/*
 * Draws a filled bar from the left edge whose width follows how much of an attached video has
 * played. Calling a(m) stores the video view and registers two listeners on its event bus. The
 * progress listener sets c to position divided by duration, and the completion listener resets c
 * to zero; both then request a redraw. draw turns c into the bar's pixel width. Each entry point
 * first checks DexBridge.isSDKEnabled("com.facebook.ads"), runs the real body between
 * StartTimeStats start and stop calls, and falls back to a no-op, zero, a generated object or a
 * 0x0 size when the check fails.
 */
package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.view.View;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class o extends View implements m {
   /**
    * Played fraction used as the width multiplier in draw; it is zero until progress arrives, when
    * duration is not positive, and after completion.
    */
   private float c;
   @Nullable
   private com.facebook.ads.internal.view.m f;
   /**
    * Progress handler. For example, position 15000 and duration 60000 give c = 0.25, so the bar
    * covers a quarter of the width.
    */
   private com.facebook.ads.internal.view.d.a.o d = new com.facebook.ads.internal.view.d.a.o() {
      @Override
      public void a(com.facebook.ads.internal.view.d.a.n progressEvent) {
         if(o.access$5200(o.this) != null) {
            int duration = o.access$5200(o.this).getDuration();
            // A duration of zero or less would divide by zero or give a negative fraction, so the
            // bar is emptied instead.
            if(duration > 0) {
               o.access$4300(o.this, (float)o.access$5200(o.this).getCurrentPosition() / (float)duration);
            } else {
               o.access$4300(o.this, 0.0F);
            }

            // postInvalidate may be called from any thread, so the redraw is queued whichever
            // thread delivers the event.
            o.this.postInvalidate();
         }

      }
   };
   /**
    * Completion handler: empties the bar so it does not stay full after playback ends.
    */
   private com.facebook.ads.internal.view.d.a.c e = new com.facebook.ads.internal.view.d.a.c() {
      @Override
      public void a(com.facebook.ads.internal.view.d.a.b completionEvent) {
         if(o.access$5200(o.this) != null) {
            o.access$4300(o.this, 0.0F);
            o.this.postInvalidate();
         }

      }
   };
   private Paint a = new Paint();
   /**
    * Reused on every draw to avoid allocating a Rect per frame; it is only created when the
    * enabled check passes.
    */
   private Rect b;

   /**
    * Java needs the delegating call first, so startConstruction runs as the argument and logs
    * before the superclass constructor.
    */
   public o(Context context) {
      this(context, startConstruction());
   }

   private o(Context context, StartTimeStats startTimeStats) {
      super(context);
      Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/o;-><init>(Landroid/content/Context;)V");
      // Paint style, color and the Rect are only set up when the check passes; otherwise b stays
      // null.
      if(DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/d/b/o;-><init>(Landroid/content/Context;)V")) {
         this.a.setStyle(Paint.Style.FILL);
         this.a.setColor(-9528840);
         this.b = new Rect();
      }
      // Ends the measurement on the instance obtained in startConstruction.
      startTimeStats.stopMeasure("Lcom/facebook/ads/internal/view/d/b/o;-><init>(Landroid/content/Context;)V");
   }

   // Logs the construction before the delegating constructor runs and hands over the stats used to measure it.
   private static StartTimeStats startConstruction() {
      Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/o;-><init>(Landroid/content/Context;)V");
      return StartTimeStats.getInstance();
   }

   /**
    * Setter for c used by the listeners: stores the value and returns it, or returns 0 without
    * storing when the check fails.
    */
   static float access$4300(o view, float value) {
      Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/o;->a(Lcom/facebook/ads/internal/view/d/b/o;F)F");
      if(!DexBridge.isSDKEnabled("com.facebook.ads")) {
         return 0.0F;
      }
      StartTimeStats startTimeStats = StartTimeStats.getInstance();
      startTimeStats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/b/o;->a(Lcom/facebook/ads/internal/view/d/b/o;F)F");
      float result = safedk_o_a_21aee80bcd968177f9d0b8f94f8154d3(view, value);
      startTimeStats.stopMeasure("Lcom/facebook/ads/internal/view/d/b/o;->a(Lcom/facebook/ads/internal/view/d/b/o;F)F");
      return result;
   }

   /**
    * Getter for f used by the listeners; when the check fails it returns what
    * DexBridge.generateEmptyObject produces instead of reading f.
    */
   static com.facebook.ads.internal.view.m access$5200(o view) {
      Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/o;->a(Lcom/facebook/ads/internal/view/d/b/o;)Lcom/facebook/ads/internal/view/m;");
      if(!DexBridge.isSDKEnabled("com.facebook.ads")) {
         return (com.facebook.ads.internal.view.m) DexBridge.generateEmptyObject("Lcom/facebook/ads/internal/view/m;");
      }
      StartTimeStats startTimeStats = StartTimeStats.getInstance();
      startTimeStats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/b/o;->a(Lcom/facebook/ads/internal/view/d/b/o;)Lcom/facebook/ads/internal/view/m;");
      com.facebook.ads.internal.view.m videoView = safedk_o_a_283c4c3622290466ea194e5e4df6dadb(view);
      startTimeStats.stopMeasure("Lcom/facebook/ads/internal/view/d/b/o;->a(Lcom/facebook/ads/internal/view/d/b/o;)Lcom/facebook/ads/internal/view/m;");
      return videoView;
   }

   static float safedk_o_a_21aee80bcd968177f9d0b8f94f8154d3(o view, float value) {
      view.c = value;
      return value;
   }

   static com.facebook.ads.internal.view.m safedk_o_a_283c4c3622290466ea194e5e4df6dadb(o view) {
      return view.f;
   }

   @Override
   public void a(com.facebook.ads.internal.view.m videoView) {
      Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/o;->a(Lcom/facebook/ads/internal/view/m;)V");
      if(!DexBridge.isSDKEnabled("com.facebook.ads")) {
         return;
      }
      StartTimeStats startTimeStats = StartTimeStats.getInstance();
      startTimeStats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/b/o;->a(Lcom/facebook/ads/internal/view/m;)V");
      this.safedk_o_a_e8ff54370d108ef2f3afbc8399e91bcf(videoView);
      startTimeStats.stopMeasure("Lcom/facebook/ads/internal/view/d/b/o;->a(Lcom/facebook/ads/internal/view/m;)V");
   }

   /**
    * Any previous view's bus registrations are not removed here, so calling this again adds the
    * listeners to the new view's bus as well.
    */
   public void safedk_o_a_e8ff54370d108ef2f3afbc8399e91bcf(com.facebook.ads.internal.view.m videoView) {
      this.f = videoView;
      videoView.getEventBus().a(this.d);
      videoView.getEventBus().a(this.e);
   }

   @Override
   public void draw(Canvas canvas) {
      Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/o;->draw(Landroid/graphics/Canvas;)V");
      if(!DexBridge.isSDKEnabled("com.facebook.ads")) {
         super.draw(canvas);
         return;
      }
      StartTimeStats startTimeStats = StartTimeStats.getInstance();
      startTimeStats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/b/o;->draw(Landroid/graphics/Canvas;)V");
      this.safedk_o_draw_3b10d2ce27674c1634a5eff659733337(canvas);
      startTimeStats.stopMeasure("Lcom/facebook/ads/internal/view/d/b/o;->draw(Landroid/graphics/Canvas;)V");
   }

   /**
    * Width is truncated to int: width 400 with c = 0.25 gives a 100-pixel bar. The bar is painted
    * before super.draw, so the view's own drawing lands on top of it.
    */
   public void safedk_o_draw_3b10d2ce27674c1634a5eff659733337(Canvas canvas) {
      this.b.set(0, 0, (int)((float)this.getWidth() * this.c), this.getHeight());
      canvas.drawRect(this.b, this.a);
      super.draw(canvas);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // When the check fails the view measures as 0x0 and takes no layout space.
      if(!DexBridge.isSDKEnabled("com.facebook.ads")) {
         this.setMeasuredDimension(0, 0);
      } else {
         super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }
   }
}
