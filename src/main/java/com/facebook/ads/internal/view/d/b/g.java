/*
 * Hosts one square child f inside a view that stays hidden until the video view's event bus calls
 * it, and turns a finger lift on either view into a call on that video view. The constructor
 * builds f checked and hides this view. a_ must then be called with the video view: it attaches
 * one touch handler to both views and registers four listeners on the bus. Those listeners show
 * this view or set f's checked state, while onTouch reads the video view's state on each ACTION_UP
 * to choose between d() and e().
 */
package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.event.q;
import com.facebook.ads.internal.event.r;
import com.facebook.ads.internal.event.s;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class g extends n implements View.OnTouchListener {

    /**
     * Called from the event bus once a_ has registered it; it only ever makes this view visible,
     * undoing the GONE set in the constructor, and nothing here hides it again.
     */
    private com.facebook.ads.internal.view.d.a.m b = new com.facebook.ads.internal.view.d.a.m() {

        @Override
        public void a(com.facebook.ads.internal.view.d.a.l visibilityEvent) {
            g.this.setVisibility(VISIBLE);
        }
    };

    /**
     * Checks f; together with e and d_3 it keeps f's checked state in step with bus events.
     */
    private com.facebook.ads.internal.view.d.a.i c = new com.facebook.ads.internal.view.d.a.i() {

        @Override
        public void a(com.facebook.ads.internal.view.d.a.h playEvent) {
            g.this.f.setChecked(true);
        }
    };

    /**
     * The only listener here that unchecks f.
     */
    private com.facebook.ads.internal.view.d.a.k d_3 = new com.facebook.ads.internal.view.d.a.k() {

        @Override
        public void a(com.facebook.ads.internal.view.d.a.j pauseEvent) {
            g.this.f.setChecked(false);
        }
    };

    /**
     * Checks f again, returning it to the checked state the constructor starts it in.
     */
    private com.facebook.ads.internal.view.d.a.c e = new com.facebook.ads.internal.view.d.a.c() {

        @Override
        public void a(com.facebook.ads.internal.view.d.a.b playbackResetEvent) {
            g.this.f.setChecked(true);
        }
    };

    /**
     * Stays null if the constructor returns early while the SDK is disabled.
     */
    private l f;

    public g(Context context) {
        this(context, (AttributeSet) null);
    }

    public g(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public g(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/g;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        // Setup is skipped entirely while the SDK is disabled
        if (!DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/d/b/g;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V")) {
            instance.stopMeasure("Lcom/facebook/ads/internal/view/d/b/g;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
            return;
        }

        // Density scales the child's size: at density 2.0, 25 * 2.0 gives a 50 by 50 pixel square,
        // and the int cast truncates, so density 1.5 gives 37.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        this.f = new l(context);
        this.f.setChecked(true);

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams((int) (dm.density * 25), (int) (dm.density * 25));

        // Hidden and taking no layout space until listener b sets it VISIBLE.
        setVisibility(View.GONE);
        if (this.f != null) {
            addView(this.f, params);
        }

        // Being clickable makes this view consume ACTION_DOWN in its own touch handling. The rest
        // of the gesture, including the ACTION_UP that onTouch acts on, then keeps arriving even
        // though onTouch returns false for down events.
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/d/b/g;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    @Override
    protected void a_(com.facebook.ads.internal.view.m videoView) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/g;->a_(Lcom/facebook/ads/internal/view/m;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            super.a_(videoView);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/d/b/g;->a_(Lcom/facebook/ads/internal/view/m;)V");

        // Both views share this one handler, so a tap on either lands in onTouch.
        f.setOnTouchListener(this);
        setOnTouchListener(this);

        // Registration happens here rather than in the constructor because the bus belongs to the
        // video view, which is only known once this is called.
        final r<s, q> eventBus = videoView.getEventBus();
        eventBus.a(b);
        eventBus.a(e);
        eventBus.a(c);
        eventBus.a(d_3);
        super.a_(videoView);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/d/b/g;->a_(Lcom/facebook/ads/internal/view/m;)V");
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

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/g;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/d/b/g;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");

        boolean result = false;
        // Only the finger lift acts; every other action returns false.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            com.facebook.ads.internal.view.m videoView = this.getVideoView();
            if (videoView != null) {
                // States c, e and g call d() and report the event consumed. State d calls e() but
                // still returns false. Any other state does nothing.
                if (videoView.getState() == com.facebook.ads.internal.view.d.c.d.c || 
                    videoView.getState() == com.facebook.ads.internal.view.d.c.d.e || 
                    videoView.getState() == com.facebook.ads.internal.view.d.c.d.g) {
                    videoView.d();
                    result = true;
                } else if (videoView.getState() == com.facebook.ads.internal.view.d.c.d.d) {
                    videoView.e();
                }
            }
        }
        instance.stopMeasure("Lcom/facebook/ads/internal/view/d/b/g;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
        return result;
    }
}
