/*
 * Draws a circular countdown whose time left in milliseconds is kept in g and whose length in
 * whole seconds is kept in f. a(player) stores the player and registers listeners h and i_3 on its
 * event bus. Each event handled by h recomputes g from the player's position and asks for a
 * redraw. onDraw then paints a grey disc with a coloured sector sized to the time left, or an X
 * once g is no longer positive, and a() reports readiness from the same fields.
 */
package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public class i extends View implements m {

    /**
     * Starts at 0, so until h first runs onDraw shows the X, and a() returns false whenever f is
     * positive.
     */
    private AtomicInteger g = new AtomicInteger(0);
    /**
     * Countdown length in seconds from the constructor; i_3 resets it to 0, after which a() no
     * longer waits on g.
     */
    private int f;

    /**
     * Fill in the caller's colour for the time-left sector; a, b, c and d stay null if the SDK was
     * disabled during construction.
     */
    private Paint a;
    private Paint b;
    private Paint c;

    private RectF d;
    private com.facebook.ads.internal.view.m e;

    private com.facebook.ads.internal.view.d.a.o h = new com.facebook.ads.internal.view.d.a.o() {
        @Override
        public void a(com.facebook.ads.internal.view.d.a.n progressEvent) {
            // g can go below zero once the position passes f seconds, which is what a() waits for;
            // with f = 5 and position 2000 ms, g = 5000 - 2000 = 3000. postInvalidate lets the
            // redraw request come from any thread.
            g.set(f * 1000 - e.getCurrentPosition());
            postInvalidate();
        }
    };

    private com.facebook.ads.internal.view.d.a.c i_3 = new com.facebook.ads.internal.view.d.a.c() {
        @Override
        public void a(com.facebook.ads.internal.view.d.a.b artificalPlaybackEvent) {
            // With f at 0, a() returns true as soon as a player is set, whatever g holds.
            f = 0;
        }
    };

    /**
     * skipSeconds becomes f and color the sector fill; density turns the 1dp and 2dp stroke widths
     * into pixels.
     */
    public i(Context context, int skipSeconds, int color) {
        super(context);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/i;-><init>(Landroid/content/Context;II)V");
        StartTimeStats stats = StartTimeStats.getInstance();

        // The paints are only set up while the SDK is enabled
        if (DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/d/b/i;-><init>(Landroid/content/Context;II)V")) {
            final float density = getResources().getDisplayMetrics().density;
            f = skipSeconds;

            a = new Paint();
            a.setStyle(Paint.Style.FILL);
            a.setColor(color);

            b = new Paint();
            b.setColor(Color.LTGRAY);
            b.setStyle(Paint.Style.FILL);
            b.setStrokeWidth(1f * density);
            b.setAntiAlias(true);

            c = new Paint();
            c.setColor(0xff666666);
            c.setStyle(Paint.Style.STROKE);
            c.setStrokeWidth(2f * density);
            c.setAntiAlias(true);

            d = new RectF();
        }

        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/b/i;-><init>(Landroid/content/Context;II)V");
    }

    @Override
    public void a(com.facebook.ads.internal.view.m player) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/i;->a(Lcom/facebook/ads/internal/view/m;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/b/i;->a(Lcom/facebook/ads/internal/view/m;)V");

        // e is set before the listeners are registered because h reads e.getCurrentPosition() on
        // every event it handles.
        this.e = player;

        player.getEventBus().a(h);
        player.getEventBus().a(i_3);

        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/b/i;->a(Lcom/facebook/ads/internal/view/m;)V");
    }

    /**
     * Returns false with no player. With f positive it returns true only once g is below zero;
     * otherwise it returns true. onDraw already shows the X at g equal to zero, while this still
     * returns false.
     */
    public boolean a() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/i;->a()Z");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return false;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/b/i;->a()Z");

        boolean ready;
        if (e == null) {
            ready = false;
        } else if (f > 0) {
            ready = (g.get() < 0);
        } else {
            ready = true;
        }

        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/b/i;->a()Z");
        return ready;
    }

    public int getSkipSeconds() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/i;->getSkipSeconds()I");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return 0;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/b/i;->getSkipSeconds()I");
        int skipSeconds = f;
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/b/i;->getSkipSeconds()I");
        return skipSeconds;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/i;->onDraw(Landroid/graphics/Canvas;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            // With the SDK disabled only the base View drawing runs, so the paints, which may be
            // null, are never used.
            super.onDraw(canvas);
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/b/i;->onDraw(Landroid/graphics/Canvas;)V");

        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The disc uses the smaller padded side so it stays round; a 120 by 90 padded area gives
        // size 90 and radius 45, centred 45 pixels right of and below the top-left padding corner.
        final int size = Math.min(width, height);

        // Track circle
        canvas.drawCircle(getPaddingLeft() + size / 2, getPaddingTop() + size / 2, size / 2, b);

        if (g.get() <= 0) {

            // Show the X symbol when the countdown is finished
            final int p = size / 3;

            canvas.drawLine(getPaddingLeft() + p, getPaddingTop() + p, getPaddingLeft() + 2 * p, getPaddingTop() + 2 * p, c);
            canvas.drawLine(getPaddingLeft() + 2 * p, getPaddingTop() + p, getPaddingLeft() + p, getPaddingTop() + 2 * p, c);
        } else {
            // The arc's oval is the whole padded rectangle, not the size square, so it lines up
            // with the disc only when the padded area is square.
            d.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            // Starts at 12 o'clock (-90) and sweeps counterclockwise by the share of time left: g
            // = 3000 with f = 5 gives -(3000*360)/5000 = -216 degrees. The product is formed in
            // int before the float cast, and useCenter true fills a wedge.
            canvas.drawArc(d, -90, (float) -(g.get() * 360) / (f * 1000), true, a);
        }

        super.onDraw(canvas);

        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/b/i;->onDraw(Landroid/graphics/Canvas;)V");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes no space while the SDK is disabled
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
