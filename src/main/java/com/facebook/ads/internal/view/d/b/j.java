/*
 * Shows an indeterminate white spinner, 40dp square and centred, until a listener on the player's
 * event bus hides it. a_(player) makes the view visible and registers c on that bus. c names its
 * event type through a() and sets the view to GONE on each such event, so the spinner is hidden
 * only after a_ has run. The one- and two-argument constructors chain into the three-argument one,
 * and each method checks DexBridge.isSDKEnabled before doing its work.
 */
package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.event.s;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class j extends n {

    private ProgressBar b;

    /**
     * The a() with no argument tells the bus which event class this listener takes. On that event
     * GONE, unlike INVISIBLE, also frees the view's layout space.
     */
    private s<com.facebook.ads.internal.view.d.a.l> c = new s<com.facebook.ads.internal.view.d.a.l>() {
        @Override
        public Class<com.facebook.ads.internal.view.d.a.l> a() {
            return com.facebook.ads.internal.view.d.a.l.class;
        }

        @Override
        public void a(com.facebook.ads.internal.view.d.a.l completionEvent) {
            setVisibility(View.GONE);
        }
    };

    public j(Context context) {
        this(context, null);
        // The chained this(...) call has to come first, so this line logs only after the
        // three-argument constructor has finished and logged.
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/j;-><init>(Landroid/content/Context;)V");
    }

    public j(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/j;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    public j(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/j;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        StartTimeStats stats = StartTimeStats.getInstance();

        // The spinner is only added while the SDK is enabled
        if (DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/d/b/j;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V")) {
            // 40dp turned into pixels for the screen density, for example 120 px at density 3.0.
            final int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    getResources().getDisplayMetrics());

            b = new ProgressBar(getContext());
            b.setIndeterminate(true);
            // SRC_IN keeps the drawable's shape and alpha but replaces its colour with white.
            b.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

            // Square params of size pixels, with a rule that centres the spinner inside this view.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            if (b != null)
                addView(b, lp);
        }

        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/b/j;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    @Override
    protected void a_(com.facebook.ads.internal.view.m player) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/j;->a_(Lcom/facebook/ads/internal/view/m;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            // With the SDK disabled only the superclass handling runs, and c is not registered
            // here.
            super.a_(player);
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/b/j;->a_(Lcom/facebook/ads/internal/view/m;)V");

        // Shown again on each call, so a view that c hid earlier becomes visible when it is handed
        // a player again.
        setVisibility(View.VISIBLE);
        player.getEventBus().a(c);

        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/b/j;->a_(Lcom/facebook/ads/internal/view/m;)V");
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
