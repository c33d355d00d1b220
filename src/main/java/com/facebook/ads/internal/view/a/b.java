/*
 * Draws a determinate progress bar: a blue fill clipped from the left edge as progress rises,
 * above a 2-pixel translucent track line across the top of the view. onMeasure sizes the track
 * rect c to the measured width, and onDraw paints c before the progress layers. setProgress remaps
 * its input so any value below 5 shows as 5 and 100 resets to empty. Most methods act only when
 * DexBridge reports the SDK enabled; otherwise they fall back to plain ProgressBar behavior or to
 * zero size.
 */
package com.facebook.ads.internal.view.a;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

@TargetApi(19)
public class b extends ProgressBar {

    /**
     * Track color: black at alpha 26 of 255.
     */
    private static int a = 0;
    /**
     * Fill color for the clipped progress layer.
     */
    private static int b = 0;

    static {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/a/b;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.facebook.ads")) {
            StartTimeStats startTimeStatsInstance = StartTimeStats.getInstance();
            startTimeStatsInstance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/a/b;-><clinit>()V");
            a = Color.argb(26, 0, 0, 0);
            b = Color.rgb(88, 144, 255);
            startTimeStatsInstance.stopMeasure("Lcom/facebook/ads/internal/view/a/b;-><clinit>()V");
        }
    }

    /**
     * Track area, set in onMeasure to the full width and 2 px tall at the top edge.
     */
    private Rect c;
    /**
     * Fill paint in color a, used to draw c.
     */
    private Paint d;

    public b(Context context, AttributeSet attributeSet, int i) {
        this(context, attributeSet, i, StartTimeStats.getInstance());
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/a/b;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/a/b;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    private b(Context context, AttributeSet attributeSet, int i, StartTimeStats startTimeStatsInstance) {
        super(context, attributeSet, i);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/a/b;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        // If measurement cannot start, setup is skipped, so c and d stay null and the default
        // progress drawable remains.
        if (!DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/a/b;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V")) {
            return;
        }
        a();
    }

    private void a() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/a/b;->a()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/a/b;->a()V");
        // Determinate mode with max 100, so setProgress values map straight to percent.
        setIndeterminate(false);
        setMax(100);
        setProgressDrawable(b());
        this.c = new Rect();
        this.d = new Paint();
        this.d.setStyle(Paint.Style.FILL);
        this.d.setColor(a);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/a/b;->a()V");
    }

    private Drawable b() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/a/b;->b()Landroid/graphics/drawable/Drawable;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            // Returns whatever DexBridge.generateEmptyObject yields for the Drawable type instead
            // of building layers.
            return (Drawable) DexBridge.generateEmptyObject("Landroid/graphics/drawable/Drawable;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/a/b;->b()Landroid/graphics/drawable/Drawable;");
        ColorDrawable colorDrawable = new ColorDrawable(0);
        ColorDrawable colorDrawable2 = new ColorDrawable(b);
        // Gravity 3 is LEFT and orientation 1 is HORIZONTAL. The fill is revealed from the left
        // edge, and its width follows the drawable level that ProgressBar sets from progress/max.
        ClipDrawable clipDrawable = new ClipDrawable(colorDrawable2, 3, 1);
        // The transparent ColorDrawable sits under the clip layer, so nothing shows behind the
        // unfilled part except the track.
        Drawable layerDrawable = new LayerDrawable(new Drawable[]{colorDrawable, clipDrawable});
        instance.stopMeasure("Lcom/facebook/ads/internal/view/a/b;->b()Landroid/graphics/drawable/Drawable;");
        return layerDrawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/a/b;->onDraw(Landroid/graphics/Canvas;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            super.onDraw(canvas);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/a/b;->onDraw(Landroid/graphics/Canvas;)V");
        // Draws the track first, then super draws the progress layers over it. Locking on this
        // matches onMeasure and setProgress, so c is not read while being reset.
        synchronized (this) {
            canvas.drawRect(this.c, this.d);
            super.onDraw(canvas);
        }
        instance.stopMeasure("Lcom/facebook/ads/internal/view/a/b;->onDraw(Landroid/graphics/Canvas;)V");
    }

    @Override
    protected void onMeasure(int i, int i2) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/a/b;->onMeasure(II)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            // super.onMeasure still runs to meet the measure contract, and then the size is forced
            // to 0×0.
            super.onMeasure(i, i2);
            setMeasuredDimension(0, 0);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/a/b;->onMeasure(II)V");
        synchronized (this) {
            super.onMeasure(i, i2);
            // Runs after super so getMeasuredWidth is current. The height is a fixed 2 px whatever
            // the density.
            this.c.set(0, 0, getMeasuredWidth(), 2);
        }
        instance.stopMeasure("Lcom/facebook/ads/internal/view/a/b;->onMeasure(II)V");
    }

    @Override
    public void setProgress(int i) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/a/b;->setProgress(I)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            super.setProgress(i);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/a/b;->setProgress(I)V");
        synchronized (this) {
            // Remaps 100 to 0 and raises anything below 5 to 5, e.g. 0→5, 3→5, 42→42, 100→0.
            // Values above 100 pass through, and ProgressBar clamps them to max.
            super.setProgress(i == 100 ? 0 : Math.max(i, 5));
        }
        instance.stopMeasure("Lcom/facebook/ads/internal/view/a/b;->setProgress(I)V");
    }
}
