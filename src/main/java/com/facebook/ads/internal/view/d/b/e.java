/*
 * Shows a light-grey text label over a 70%-opaque black backdrop and, once bound through a_,
 * reacts to a click on the label by parsing the stored URL, posting an event built from it on the
 * container's event bus, and then passing the context, the URL and the tracking data to g.a. The
 * constructor, a_, onMeasure, onDraw and the three *Of accessors each first ask DexBridge whether
 * "com.facebook.ads" is enabled. When it is disabled, the constructor leaves every field null, the
 * accessors return DexBridge's generated empty object, onMeasure collapses the view to 0x0, and a_
 * and onDraw defer to the superclass. When it is enabled, the work runs between StartTimeStats
 * start and stop calls keyed by the method's signature string. The constructor must have run with
 * the SDK enabled before a_ or a draw, because label, paint and bounds are created only there.
 */
package com.facebook.ads.internal.view.d.b;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.internal.view.d.a.a;
import com.facebook.ads.internal.view.m;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class e extends n {

    /**
     * Set only when the SDK is enabled, and read through contextOf when the label is clicked.
     */
    private Context context;

    private Paint backgroundPaint;

    /**
     * One rectangle resized to the view's current size on each draw, so drawing allocates nothing.
     */
    private RectF bounds;

    /**
     * Stays null if the constructor returned early, and bindContainer needs it to attach the click
     * listener.
     */
    private TextView label;

    /**
     * Kept as the raw string and parsed into a Uri on each click.
     */
    private String url;

    private String trackingData;

    /**
     * startInitTrace() is evaluated as an argument before this(...), so its log entry comes first;
     * the stopMeasure after it pairs with the startMeasureIfSDKEnabled call in the private
     * constructor.
     */
    public e(Context context, String url, String trackingData, String text) {
        this(context, url, trackingData, text, startInitTrace());
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/d/b/e;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    }

    /**
     * The extra parameter only sets this constructor apart and lets startInitTrace run before it.
     */
    private e(Context context, String url, String trackingData, String text, StartTimeStats timing) {
        super(context);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/e;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        // With the SDK disabled the view stays empty.
        if (!DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/d/b/e;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V")) {
            return;
        }
        this.context = context;
        this.url = url;
        this.trackingData = trackingData;

        // Density turns dp into pixels for the padding of 6 dp on the sides and 4 dp above and
        // below: at 2.0 that is 12 and 8 px, and since the cast truncates, 1.5 gives 9 and 6 px.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        label = new TextView(getContext());
        label.setTextColor(Color.LTGRAY);
        // With a single argument the size is in sp, so it follows the user's font-scale setting.
        label.setTextSize(16);
        label.setPadding(
                (int) (6 * displayMetrics.density),
                (int) (4 * displayMetrics.density),
                (int) (6 * displayMetrics.density),
                (int) (4 * displayMetrics.density));

        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.BLACK);
        // 178 of 255 is about 70% opacity, so whatever lies under the view still shows faintly
        // through the black.
        backgroundPaint.setAlpha(178);

        bounds = new RectF();
        // With a transparent background, the only fill is the paint drawn in drawBackground.
        setBackgroundColor(Color.TRANSPARENT);

        label.setText(text);
        // Wrap-content sizing makes the view as large as the text plus its padding.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (label != null) {
            addView(label, layoutParams);
        }
    }

    // Logs the public constructor call and hands the timer to the private constructor.
    private static StartTimeStats startInitTrace() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/e;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        return StartTimeStats.getInstance();
    }

    /**
     * The click handler calls this both to build the event and to pass the URL on, and once more
     * in its error log.
     */
    static String urlOf(e plugin) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/e;->a(Lcom/facebook/ads/internal/view/d/b/e;)Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats timing = StartTimeStats.getInstance();
        timing.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/d/b/e;->a(Lcom/facebook/ads/internal/view/d/b/e;)Ljava/lang/String;");
        String value = readUrl(plugin);
        timing.stopMeasure("Lcom/facebook/ads/internal/view/d/b/e;->a(Lcom/facebook/ads/internal/view/d/b/e;)Ljava/lang/String;");
        return value;
    }

    static Context contextOf(e plugin) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/e;->b(Lcom/facebook/ads/internal/view/d/b/e;)Landroid/content/Context;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return (Context) DexBridge.generateEmptyObject("Landroid/content/Context;");
        }
        StartTimeStats timing = StartTimeStats.getInstance();
        timing.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/d/b/e;->b(Lcom/facebook/ads/internal/view/d/b/e;)Landroid/content/Context;");
        Context value = readContext(plugin);
        timing.stopMeasure("Lcom/facebook/ads/internal/view/d/b/e;->b(Lcom/facebook/ads/internal/view/d/b/e;)Landroid/content/Context;");
        return value;
    }

    /**
     * Same gating and timing as urlOf, and its result is handed unchanged to g.a.
     */
    static String trackingDataOf(e plugin) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/e;->c(Lcom/facebook/ads/internal/view/d/b/e;)Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats timing = StartTimeStats.getInstance();
        timing.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/d/b/e;->c(Lcom/facebook/ads/internal/view/d/b/e;)Ljava/lang/String;");
        String value = readTrackingData(plugin);
        timing.stopMeasure("Lcom/facebook/ads/internal/view/d/b/e;->c(Lcom/facebook/ads/internal/view/d/b/e;)Ljava/lang/String;");
        return value;
    }

    /**
     * Plain field reads with no SDK check or timing; the *Of wrappers add both.
     */
    static String readUrl(e plugin) {
        return plugin.url;
    }

    static Context readContext(e plugin) {
        return plugin.context;
    }

    static String readTrackingData(e plugin) {
        return plugin.trackingData;
    }

    /**
     * With the SDK disabled only the superclass binding runs and no click listener is attached, so
     * clicks on the label do nothing.
     */
    @Override
    protected void a_(final m container) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/e;->a_(Lcom/facebook/ads/internal/view/m;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            super.a_(container);
            return;
        }
        StartTimeStats timing = StartTimeStats.getInstance();
        timing.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/d/b/e;->a_(Lcom/facebook/ads/internal/view/m;)V");
        bindContainer(container);
        timing.stopMeasure("Lcom/facebook/ads/internal/view/d/b/e;->a_(Lcom/facebook/ads/internal/view/m;)V");
    }

    /**
     * The listener keeps the container, so later clicks post on that container's event bus.
     */
    protected void bindContainer(final m container) {
        label.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Uri parsedUrl = Uri.parse(urlOf(e.this));
                            // The event is posted before g.a runs, so bus listeners receive it
                            // even if opening the URL then throws.
                            container.getEventBus().a(new a(parsedUrl));
                            com.facebook.ads.internal.util.g.a(
                                    contextOf(e.this),
                                    Uri.parse(urlOf(e.this)),
                                    trackingDataOf(e.this)
                            );
                        } catch (ActivityNotFoundException anfe) {
                            // Only ActivityNotFoundException is caught here; any other exception
                            // propagates out of onClick.
                            Log.e("LearnMorePlugin", "Error while opening " + urlOf(e.this), anfe);
                        }
                    }
                }
        );
    }


    /**
     * A 0x0 measure keeps the view from taking space in its parent when the SDK is disabled.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/e;->onDraw(Landroid/graphics/Canvas;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            super.onDraw(canvas);
            return;
        }
        StartTimeStats timing = StartTimeStats.getInstance();
        timing.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/d/b/e;->onDraw(Landroid/graphics/Canvas;)V");
        drawBackground(canvas);
        timing.stopMeasure("Lcom/facebook/ads/internal/view/d/b/e;->onDraw(Landroid/graphics/Canvas;)V");
    }

    /**
     * Radii of 0 make this a plain rectangle over the whole view; the backdrop is painted first so
     * anything super.onDraw draws lands on top of it.
     */
    protected void drawBackground(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(
                bounds,
                0,
                0,
                backgroundPaint);
        super.onDraw(canvas);
    }
}
