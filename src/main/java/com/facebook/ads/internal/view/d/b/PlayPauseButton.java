/*
 * Button that draws its own play or pause icon as paths on a transparent background. setChecked
 * records the state and invalidates the view, and onDraw rebuilds the matching paths from the
 * current canvas size on each draw: true draws a triangle, false draws two bars. The constructor,
 * drawing, measuring and setChecked do their real work only when DexBridge reports the SDK
 * enabled.
 */
package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.widget.Button;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class PlayPauseButton extends Button {
    /**
     * True selects the play triangle, false the two pause bars; it starts false.
     */
    private boolean checked;
    private Paint iconPaint;
    /**
     * The three paths are reused across draws and rewound before each rebuild, so they always
     * match the current canvas size.
     */
    private Path pauseLeftBar;
    private Path pauseRightBar;
    private Path playTriangle;

    public PlayPauseButton(Context context) {
        this(context, StartTimeStats.getInstance());
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/l;-><init>(Landroid/content/Context;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/d/b/l;-><init>(Landroid/content/Context;)V");
    }

    // The StartTimeStats parameter only distinguishes this constructor from the public one.
    private PlayPauseButton(Context context, StartTimeStats stats) {
        super(context);
        // These fields are set before the SDK check, so they exist even when the constructor
        // returns early.
        this.checked = false;
        this.pauseLeftBar = new Path();
        this.pauseRightBar = new Path();
        this.playTriangle = new Path();
        this.iconPaint = new IconPaint(this);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/l;-><init>(Landroid/content/Context;)V");
        if (!DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/d/b/l;-><init>(Landroid/content/Context;)V")) {
            return;
        }
        // Clickability and the transparent background are applied only when the SDK is enabled.
        setClickable(true);
        setBackgroundColor(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/l;->onDraw(Landroid/graphics/Canvas;)V");
        // When disabled, only Button's default drawing runs, so no icon appears.
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            super.onDraw(canvas);
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/b/l;->onDraw(Landroid/graphics/Canvas;)V");
        safedkOnDraw(canvas);
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/d/b/l;->onDraw(Landroid/graphics/Canvas;)V");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With the SDK disabled the button measures 0 by 0.
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void safedkOnDraw(Canvas canvas) {
        // On hardware-accelerated canvases below API 17 this switches the view to a software layer
        // (1 is LAYER_TYPE_SOFTWARE), so the paths are drawn in software.
        if (canvas.isHardwareAccelerated() && Build.VERSION.SDK_INT < 17) {
            setLayerType(1, null);
        }
        // Icon coordinates are percentages of the larger canvas side. A 200 by 150 canvas gives
        // size 2, so the triangle runs from (53, 31) down to (53, 169) and out to (165, 101).
        float size = Math.max(canvas.getWidth(), canvas.getHeight()) / 100.0f;
        if (this.checked) {
            this.playTriangle.rewind();
            this.playTriangle.moveTo(26.5f * size, 15.5f * size);
            this.playTriangle.lineTo(26.5f * size, 84.5f * size);
            this.playTriangle.lineTo(82.5f * size, 50.5f * size);
            this.playTriangle.lineTo(26.5f * size, size * 15.5f);
            this.playTriangle.close();
            canvas.drawPath(this.playTriangle, this.iconPaint);
        } else {
            // Two bars, each 16 units wide and 58 tall, with a 10-unit gap between them. At size 2
            // they span x 58 to 90 and 110 to 142, and y 42 to 158.
            this.pauseLeftBar.rewind();
            this.pauseLeftBar.moveTo(29.0f * size, 21.0f * size);
            this.pauseLeftBar.lineTo(29.0f * size, 79.0f * size);
            this.pauseLeftBar.lineTo(45.0f * size, 79.0f * size);
            this.pauseLeftBar.lineTo(45.0f * size, 21.0f * size);
            this.pauseLeftBar.lineTo(29.0f * size, 21.0f * size);
            this.pauseLeftBar.close();
            this.pauseRightBar.rewind();
            this.pauseRightBar.moveTo(55.0f * size, 21.0f * size);
            this.pauseRightBar.lineTo(55.0f * size, 79.0f * size);
            this.pauseRightBar.lineTo(71.0f * size, 79.0f * size);
            this.pauseRightBar.lineTo(71.0f * size, 21.0f * size);
            this.pauseRightBar.lineTo(55.0f * size, size * 21.0f);
            this.pauseRightBar.close();
            canvas.drawPath(this.pauseLeftBar, this.iconPaint);
            canvas.drawPath(this.pauseRightBar, this.iconPaint);
        }
        // Button's own drawing runs after the icon, so any text or drawable it paints lands on
        // top.
        super.onDraw(canvas);
    }

    public void safedkSetChecked(boolean checked) {
        this.checked = checked;
        // invalidate makes onDraw rebuild the icon for the new state; refreshDrawableState lets
        // state-dependent drawables update.
        refreshDrawableState();
        invalidate();
    }

    public void setChecked(boolean checked) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/l;->setChecked(Z)V");
        // With the SDK disabled the state is left unchanged and no redraw is requested.
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/b/l;->setChecked(Z)V");
        safedkSetChecked(checked);
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/d/b/l;->setChecked(Z)V");
    }
}
