/*
 * Shows an image in a black, fit-centre ImageView and makes itself follow the position and size of
 * the container it is bound to. Binding through a_ registers two listeners on the container's
 * event bus, one hiding the view on a j event and one showing it on a b event, and registers the
 * view as a layout-change listener on the container before calling super.a_. Each layout change of
 * the container reaches applyLayout, which copies the container's bounds into this view's size and
 * top and left margins and adds the image view as a child on the first change. setImage sets
 * visibility from the URL and hands a non-null URL to a new p. Like its sibling view, every entry
 * point is gated on DexBridge's check for "com.facebook.ads" and timed with StartTimeStats.
 */
package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.event.s;
import com.facebook.ads.internal.util.p;
import com.facebook.ads.internal.view.d.a.b;
import com.facebook.ads.internal.view.d.a.j;
import com.facebook.ads.internal.view.m;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class f extends n implements View.OnLayoutChangeListener {

    /**
     * Created only when the SDK is enabled, and added as a child by applyLayout rather than by the
     * constructor.
     */
    private ImageView imageView;

    /**
     * a() returns j.class, the event type this listener takes, and each j event hides the view
     * without reserving its space.
     */
    private s<j> hideListener =
            new s<j>() {
                @Override
                public Class<j> a() {
                    return j.class;
                }

                @Override
                public void a(j event) {
                    f.this.setVisibility(View.GONE);
                }
            };

    /**
     * The counterpart of hideListener: a() returns b.class, and each b event makes the view
     * visible again.
     */
    private s<b> showListener =
            new s<b>() {
                @Override
                public Class<b> a() {
                    return b.class;
                }

                @Override
                public void a(b event) {
                    f.this.setVisibility(View.VISIBLE);
                }
            };

    public f(Context context) {
        this(context, startInitTrace());
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/d/b/f;-><init>(Landroid/content/Context;)V");
    }

    private f(Context context, StartTimeStats timing) {
        super(context);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/f;-><init>(Landroid/content/Context;)V");
        // With the SDK disabled no image view is created.
        if (!DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/d/b/f;-><init>(Landroid/content/Context;)V")) {
            return;
        }
        this.imageView = new ImageView(context);
        // FIT_CENTER scales the image without distortion, and the black background fills the bars
        // left around it.
        this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.imageView.setBackgroundColor(Color.BLACK);
    }

    // Logs the public constructor call and hands the timer to the private constructor.
    private static StartTimeStats startInitTrace() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/f;-><init>(Landroid/content/Context;)V");
        return StartTimeStats.getInstance();
    }

    /**
     * With the SDK disabled only the superclass binding runs, so the view neither reacts to the
     * bus events nor follows the container.
     */
    @Override
    protected void a_(m container) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/f;->a_(Lcom/facebook/ads/internal/view/m;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            super.a_(container);
            return;
        }
        StartTimeStats timing = StartTimeStats.getInstance();
        timing.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/d/b/f;->a_(Lcom/facebook/ads/internal/view/m;)V");
        bindContainer(container);
        timing.stopMeasure("Lcom/facebook/ads/internal/view/d/b/f;->a_(Lcom/facebook/ads/internal/view/m;)V");
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/f;->onLayoutChange(Landroid/view/View;IIIIIIII)V");
        // When the SDK is disabled the view keeps its current layout.
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats timing = StartTimeStats.getInstance();
        timing.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/d/b/f;->onLayoutChange(Landroid/view/View;IIIIIIII)V");
        applyLayout(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        timing.stopMeasure("Lcom/facebook/ads/internal/view/d/b/f;->onLayoutChange(Landroid/view/View;IIIIIIII)V");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Both listeners and the layout listener are registered before super.a_ runs.
     */
    protected void bindContainer(m container) {
        container.getEventBus().a(hideListener);
        container.getEventBus().a(showListener);
        container.addOnLayoutChangeListener(this);
        super.a_(container);
    }

    public void applyLayout(
            View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The cast requires a RelativeLayout parent; with another parent it throws
        // ClassCastException.
        RelativeLayout.LayoutParams thisLayoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        int height = bottom - top;
        int width = right - left;
        // Params are replaced only when something differs. For example, a container at left 0, top
        // 100, right 1080, bottom 708 gives width 1080, height 608 and margins 100 and 0, and a
        // later pass with the same bounds changes nothing, so repeated layout passes do not reset
        // the params each time.
        if (thisLayoutParams.height != height ||
                thisLayoutParams.width != width ||
                thisLayoutParams.topMargin != top ||
                thisLayoutParams.leftMargin != left) {
            RelativeLayout.LayoutParams newThisLayoutParams =
                    new RelativeLayout.LayoutParams(width, height);
            newThisLayoutParams.topMargin = top;
            newThisLayoutParams.leftMargin = left;
            // The image view gets fresh params of the same size without margins, since it sits at
            // this view's origin.
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            // Adding only while the image view has no parent keeps repeated changes from adding it
            // twice, which addView would reject.
            if (imageView.getParent() == null && imageView != null) {
                this.addView(imageView);
            }
            this.setLayoutParams(newThisLayoutParams);
        }
    }

    /**
     * A null URL hides the view and skips loading; any other URL makes it visible and hands it to
     * a new p built on the image view.
     */
    public void applyImage(String url) {
        this.setVisibility(url == null ? View.GONE : View.VISIBLE);
        if (url != null) {
            new p(imageView).a(url);
        }
    }

    public void setImage(@Nullable String url) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/f;->setImage(Ljava/lang/String;)V");
        // When the SDK is disabled, both the visibility and the image stay unchanged.
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats timing = StartTimeStats.getInstance();
        timing.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/d/b/f;->setImage(Ljava/lang/String;)V");
        this.applyImage(url);
        timing.stopMeasure("Lcom/facebook/ads/internal/view/d/b/f;->setImage(Ljava/lang/String;)V");
    }
}
