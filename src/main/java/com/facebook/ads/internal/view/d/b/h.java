/*
 * Shows a countdown label over playback and lets a click reach the video player only after the
 * countdown has finished. The constructor stores the seconds count and two texts, and adds the
 * inner label class a showing the prefix and the full count. a_ then subscribes listener g to the
 * player's event bus and attaches the click handler. On each event g recomputes the seconds left
 * from the player's position. When that reaches zero, g swaps in the done text and sets flag f,
 * which both stops further updates and unlocks the click.
 */
package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.internal.event.s;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class h extends n {

    /**
     * TextView that paints a partly transparent rounded box with a grey outline behind its text,
     * and paints nothing while its text is empty.
     */
    private static class a extends TextView {

        /**
         * One rectangle reused for both round rects and set anew on each draw, so onDraw allocates
         * nothing.
         */
        private RectF c;
        private Paint a;
        private Paint b;

        public a(Context context) {
            super(context);
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/h$a;-><init>(Landroid/content/Context;)V");
            StartTimeStats instance = StartTimeStats.getInstance();
            if (!DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/d/b/h$a;-><init>(Landroid/content/Context;)V")) {
                instance.stopMeasure("Lcom/facebook/ads/internal/view/d/b/h$a;-><init>(Landroid/content/Context;)V");
                return;
            }
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            setBackgroundColor(Color.TRANSPARENT);
            setTextColor(Color.LTGRAY);
            // Padding scales with density: at 1.5, the values 9 and 5 become 13 and 7 pixels after
            // truncation.
            setPadding(
                    (int) (9 * dm.density),
                    (int) (5 * dm.density),
                    (int) (9 * dm.density),
                    (int) (5 * dm.density));
            setTextSize(18);

            a = new Paint();
            a.setStyle(Paint.Style.STROKE);
            a.setColor(0xFF666666);
            // A 1 pixel stroke, which the 2 pixel inset in onDraw keeps inside the view's bounds.
            a.setStrokeWidth(1);
            a.setAntiAlias(true);

            b = new Paint();
            b.setStyle(Paint.Style.FILL);
            b.setColor(0x8f000000);

            c = new RectF();
            instance.stopMeasure("Lcom/facebook/ads/internal/view/d/b/h$a;-><init>(Landroid/content/Context;)V");
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/h$a;->onDraw(Landroid/graphics/Canvas;)V");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                super.onDraw(canvas);
                return;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads",
                    "Lcom/facebook/ads/internal/view/d/b/h$a;->onDraw(Landroid/graphics/Canvas;)V");
            // Empty text skips all drawing, so no empty frame is left on screen.
            if (getText().length() != 0) {
                int width = getWidth();
                int height = getHeight();
                c.set(0, 0, width, height);
                // Corner radius 6 is in raw pixels, not scaled by density as the padding is.
                canvas.drawRoundRect(c, 6, 6, b);
                // The outline is inset 2 pixels on each side so it sits just inside the filled
                // box.
                c.set(2, 2, width - 2, height - 2);
                canvas.drawRoundRect(c, 6, 6, a);
                // Text is drawn last so it lands on top of the box.
                super.onDraw(canvas);
            }
            instance.stopMeasure("Lcom/facebook/ads/internal/view/d/b/h$a;->onDraw(Landroid/graphics/Canvas;)V");
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Collapses the view while the SDK is disabled
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                setMeasuredDimension(0, 0);
                return;
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Countdown subscriber. Once f is true it returns at once, so the done text is set only one
     * time.
     */
    private s<com.facebook.ads.internal.view.d.a.n> g =
            new s<com.facebook.ads.internal.view.d.a.n>() {

                @Override
                public Class<com.facebook.ads.internal.view.d.a.n> a() {
                    return com.facebook.ads.internal.view.d.a.n.class;
                }

                @Override
                public void a(com.facebook.ads.internal.view.d.a.n progressEvent) {
                    if (f.get()) {
                        return;
                    }

                    // Integer division truncates the position in milliseconds to whole seconds.
                    // With c = 5 and position 2500, 2500 / 1000 is 2 and timeLeft is 3, shown as
                    // the prefix followed by 3. At 5000 or later timeLeft is 0 or less and the
                    // done branch runs.
                    final int timeLeft =
                            c - getVideoView().getCurrentPosition() / 1000;
                    if (timeLeft > 0) {
                        b.setText(d + " " + timeLeft);
                    } else {
                        b.setText(e);
                        // From here on clicks reach the player; this class never clears the flag.
                        f.set(true);
                    }
                }
            };

    private a b;

    /**
     * Read by both the countdown subscriber and the click handler; it starts false and only the
     * subscriber sets it.
     */
    private AtomicBoolean f;
    private String d;
    private String e;
    /**
     * Seconds before skipping is allowed; 0 or less sends the first event straight to the done
     * text.
     */
    private int c;

    public h(
            Context context,
            final int skipSec,
            String skipTextPrefix,
            String skipDoneText) {
        super(context);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/h;-><init>(Landroid/content/Context;ILjava/lang/String;Ljava/lang/String;)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        // Setup is skipped entirely while the SDK is disabled
        if (!DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/d/b/h;-><init>(Landroid/content/Context;ILjava/lang/String;Ljava/lang/String;)V")) {
            instance.stopMeasure("Lcom/facebook/ads/internal/view/d/b/h;-><init>(Landroid/content/Context;ILjava/lang/String;Ljava/lang/String;)V");
            return;
        }
        c = skipSec;
        d = skipTextPrefix;
        e = skipDoneText;
        f = new AtomicBoolean(false);
        b = new a(context);
        // Shows the full count until the first event arrives.
        b.setText(d + " " + skipSec);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (b != null) {
            addView(b, params);
        }
        instance.stopMeasure("Lcom/facebook/ads/internal/view/d/b/h;-><init>(Landroid/content/Context;ILjava/lang/String;Ljava/lang/String;)V");
    }

    @Override
    public void a_(final com.facebook.ads.internal.view.m videoPlayer) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/h;->a_(Lcom/facebook/ads/internal/view/m;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            super.a_(videoPlayer);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/d/b/h;->a_(Lcom/facebook/ads/internal/view/m;)V");
        videoPlayer.getEventBus().a(g);
        // Clicks before the countdown ends are only logged. After it ends, each click calls the
        // f() method of the player passed in here.
        b.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!f.get()) {
                    Log.i("SkipPlugin", "User clicked skip before the ads is allowed to skip.");
                } else {
                    videoPlayer.f();
                }
            }
        });
        instance.stopMeasure("Lcom/facebook/ads/internal/view/d/b/h;->a_(Lcom/facebook/ads/internal/view/m;)V");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Collapses the view while the SDK is disabled
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
