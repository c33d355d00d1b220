/*
 * Hosts a ViewPager inside a wider frame so that neighbouring pages stay visible, and lets touches
 * anywhere on the frame drive the pager. Each public callback first checks DexBridge.isSDKEnabled,
 * times the work with StartTimeStats, and delegates to an Impl method that holds the real logic.
 * Binding through the five-argument a sets the pager's layout, adapter, starting page and gravity
 * provider. onSizeChanged records the frame's center, which onTouchEventImpl uses to shift every
 * event onto the pager, and the page-change callbacks update the pager's gravity and redraw while
 * scrolling. computeSwipeDeltaImpl turns a press and release that both land outside the pager into
 * a jump of whole pages.
 */
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Implements OnPageChangeListener itself, so the pager reports scroll, selection and state changes
 * straight to this container.
 */
class bc extends NativeV2ScrollableContainer
        implements ViewPager.OnPageChangeListener {
    /**
     * Set by initLogTag from the static initializer, and only when the SDK check passes there;
     * otherwise it stays null.
     */
    private static String LOG_TAG;

    private ViewPager pager;
    private boolean touchHandled = false;
    /**
     * True while the pager's scroll state is anything but idle; written by
     * onPageScrollStateChangedImpl and read by onPageScrolledImpl.
     */
    private boolean isScrolling;
    /**
     * Half the container's width and height, refreshed on each size change; touch events are
     * shifted so the press point lands here.
     */
    private Point center = new Point();
    /**
     * Where the current gesture went down, in container coordinates; kept across the MOVE and UP
     * events of the same gesture.
     */
    private Point touchOrigin = new Point();

    /**
     * Maps a page position to a layout gravity for the pager; null until bound and again after
     * a().
     */
    @Nullable
    private NativeV2ScrollableContainer.a gravityProvider;

    static {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/bc;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.inmobi")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/bc;-><clinit>()V");
            initLogTag();
            instance.stopMeasure("Lcom/inmobi/ads/bc;-><clinit>()V");
        }
    }

    static void initLogTag() {
        LOG_TAG = bc.class.getSimpleName();
    }

    /**
     * Starts a timing through startMeasureIfSDKEnabled that the public constructor stops once this
     * returns.
     */
    private bc(Context context, TYPE type, StartTimeStats startTimeStats) {
        super(context, type);
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/bc;-><init>(Landroid/content/Context;Lcom/inmobi/ads/NativeV2ScrollableContainer$TYPE;)V");
        if (!DexBridge.startMeasureIfSDKEnabled("com.inmobi|Lcom/inmobi/ads/bc;-><init>(Landroid/content/Context;Lcom/inmobi/ads/NativeV2ScrollableContainer$TYPE;)V")) {
            return;
        }
        // Lets the pager, which is narrower than this frame because of its margins, draw pages
        // past its own bounds.
        setClipChildren(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        pager = new ViewPager(getContext());
        pager.addOnPageChangeListener(this);
        if (pager != null) {
            addView(pager);
        }
    }

    public bc(Context context, TYPE type) {
        this(context, type, StartTimeStats.getInstance());
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/bc;-><init>(Landroid/content/Context;Lcom/inmobi/ads/NativeV2ScrollableContainer$TYPE;)V");
        // The measurement started in the private constructor is stopped here.
        StartTimeStats.getInstance().stopMeasure("Lcom/inmobi/ads/bc;-><init>(Landroid/content/Context;Lcom/inmobi/ads/NativeV2ScrollableContainer$TYPE;)V");
    }

    void clearGravityProviderImpl() {
        this.gravityProvider = null;
    }

    /**
     * Drops the gravity provider, so later page selections leave the pager's gravity as it is.
     */
    void a() {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/bc;->a()V");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/bc;->a()V");
        clearGravityProviderImpl();
        instance.stopMeasure("Lcom/inmobi/ads/bc;->a()V");
    }

    /**
     * Sizes the pager from the layout params built for the first item of content, with 20 px start
     * and end margins. The adapter must be an instance of ad, or the cast throws
     * ClassCastException. Up to two pages on each side stay attached and pages sit 16 px apart.
     * The starting page's gravity comes from initialGravity; the provider is stored last.
     */
    public void bindStrandsImpl(@NonNull aj content, @NonNull ap adapter, int startingIndex, int initialGravity, @NonNull NativeV2ScrollableContainer.a gravityProvider) {
        FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) NativeStrandViewFactory.a(content.b(0), this));
        // setMarginStart and setMarginEnd exist only from API 17; older releases fall back to
        // fixed left and right margins, which ignore layout direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
           { layoutParams.setMarginStart(20); layoutParams.setMarginEnd(20); } else
           { layoutParams.setMargins(20, 0, 20, 0); }
        layoutParams.gravity = initialGravity;
        pager.setLayoutParams(layoutParams);
        pager.setAdapter((ad) adapter);
        pager.setOffscreenPageLimit(2);
        pager.setPageMargin(16);
        pager.setCurrentItem(startingIndex);
        this.gravityProvider = gravityProvider;
    }

    /**
     * Entry point for binding; when the SDK check fails it returns without touching the pager.
     */
    @Override
    public void a( @NonNull aj content, @NonNull ap adapter, int startingIndex, int initialGravity, @NonNull NativeV2ScrollableContainer.a gravityProvider) {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/bc;->a(Lcom/inmobi/ads/aj;Lcom/inmobi/ads/ap;IILcom/inmobi/ads/NativeV2ScrollableContainer$a;)V");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inmobi",
                "Lcom/inmobi/ads/bc;->a(Lcom/inmobi/ads/aj;Lcom/inmobi/ads/ap;IILcom/inmobi/ads/NativeV2ScrollableContainer$a;)V");
        bindStrandsImpl(content, adapter, startingIndex, initialGravity, gravityProvider);
        instance.stopMeasure("Lcom/inmobi/ads/bc;->a(Lcom/inmobi/ads/aj;Lcom/inmobi/ads/ap;IILcom/inmobi/ads/NativeV2ScrollableContainer$a;)V");
    }

    /**
     * When disabled, the container measures to zero size so it takes no space; otherwise the frame
     * measures normally.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {{
            if(!DexBridge.isSDKEnabled("com.inmobi"))
            {
                setMeasuredDimension(0, 0);
                return;
            }
            }        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Integer division, so a 1001 x 401 frame gives center (500, 200).
     */
    protected void onSizeChangedImpl(int w, int h, int oldw, int oldh) {
        center.x = w / 2;
        center.y = h / 2;
    }

    /**
     * When enabled, only center is updated.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/bc;->onSizeChanged(IIII)V");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            super.onSizeChanged(w, h, oldw, oldh);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/bc;->onSizeChanged(IIII)V");
        onSizeChangedImpl(w, h, oldw, oldh);
        instance.stopMeasure("Lcom/inmobi/ads/bc;->onSizeChanged(IIII)V");
    }

    /**
     * Returns false when the SDK check fails, after letting the frame handle the event; otherwise
     * it returns what the pager reports.
     */
    @Override
    public boolean onTouchEvent(@NonNull  MotionEvent event) {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/bc;->onTouchEvent(Landroid/view/MotionEvent;)Z");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            super.onTouchEvent(event);
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/bc;->onTouchEvent(Landroid/view/MotionEvent;)Z");
        boolean safedk_result = onTouchEventImpl(event);
        instance.stopMeasure("Lcom/inmobi/ads/bc;->onTouchEvent(Landroid/view/MotionEvent;)Z");

        return safedk_result;
    }

    /**
     * Every event is moved by center minus touchOrigin before going to the pager, so a gesture
     * that starts anywhere on the frame reaches the pager as if it began at the frame's center.
     * For example, a 1000 x 400 frame with a press at (900, 50) gives offset (-400, 150), and a
     * move to (850, 60) is delivered at (450, 210).
     */
    public boolean onTouchEventImpl(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            // DOWN records the origin and then falls through to default, so the DOWN itself is
            // delivered exactly at center.
            case MotionEvent.ACTION_DOWN:
                touchOrigin.x = (int) event.getX();
                touchOrigin.y = (int) event.getY();
            default:
                event.offsetLocation(center.x - touchOrigin.x, center.y - touchOrigin.y);
                break;
            case MotionEvent.ACTION_UP:
                // A release with a nonzero delta is turned into CANCEL, so the pager drops its own
                // drag or fling handling, and the page is changed directly by the computed count;
                // ViewPager clamps an index past either end.
                int swipeDelta = computeSwipeDelta(touchOrigin.x, event.getX());
                if (swipeDelta != 0) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    pager.setCurrentItem(pager.getCurrentItem() + swipeDelta);
                }
                event.offsetLocation(center.x - touchOrigin.x, center.y - touchOrigin.y);
                break;
        }
        return pager.dispatchTouchEvent(event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/bc;->onPageScrolled(IFI)V");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/bc;->onPageScrolled(IFI)V");
        onPageScrolledImpl(position, positionOffset, positionOffsetPixels);
        instance.stopMeasure("Lcom/inmobi/ads/bc;->onPageScrolled(IFI)V");
    }

    /**
     * Redraws the frame only while a drag or settle is under way.
     */
    public void onPageScrolledImpl(int i, float v, int i1) {
        if (isScrolling) {
            invalidate();
        }

    }

    @Override
    public void onPageSelected(int position) {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/bc;->onPageSelected(I)V");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/bc;->onPageSelected(I)V");
        onPageSelectedImpl(position);
        instance.stopMeasure("Lcom/inmobi/ads/bc;->onPageSelected(I)V");
    }

    /**
     * The layout params are changed in place, so requestLayout is needed for the new gravity to
     * take effect; without a provider the gravity stays as last set.
     */
    public void onPageSelectedImpl(int position) {
        com.inmobi.commons.core.utilities.Logger.a(com.inmobi.commons.core.utilities.Logger.InternalLogLevel.INTERNAL,
                LOG_TAG, "Page Selected:" + position);
        final FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) pager.getLayoutParams());
        if (gravityProvider != null) {
            layoutParams.gravity = gravityProvider.a(position);
            pager.requestLayout();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/bc;->onPageScrollStateChanged(I)V");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/bc;->onPageScrollStateChanged(I)V");
        onPageScrollStateChangedImpl(state);
        instance.stopMeasure("Lcom/inmobi/ads/bc;->onPageScrollStateChanged(I)V");
    }

    public void onPageScrollStateChangedImpl(int state) {
        // Both DRAGGING and SETTLING count as scrolling.
        isScrolling = state != ViewPager.SCROLL_STATE_IDLE;
    }

    /**
     * Returns 0 when the SDK check fails, which makes onTouchEventImpl pass the release to the
     * pager unchanged.
     */
    private int computeSwipeDelta(float originX, float targetX) {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/bc;->a(FF)I");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/bc;->a(FF)I");
        int swipeDelta = computeSwipeDeltaImpl(originX, targetX);
        instance.stopMeasure("Lcom/inmobi/ads/bc;->a(FF)I");

        return swipeDelta;
    }

    /**
     * Counts how many page widths a release lies beyond the pager's visible edge, and only when
     * the press and the release are on the same outer side. A positive result moves forward and a
     * negative one moves back; it is 0 when the touch started or ended over the pager. The pager
     * must already have an adapter, so binding has to run first.
     */
    private int computeSwipeDeltaImpl(float originX, float targetX) {

        ViewPager nativeViewPager = pager;
        int current = nativeViewPager.getCurrentItem();
        int count = nativeViewPager.getAdapter().getCount();
        int pagerWidth = nativeViewPager.getWidth();
        int hostWidth = this.getWidth();
        float pageWidth = pagerWidth;

        int swipeDelta = 0;
        // Because of short-circuiting, --count runs only when current is not 0, turning count into
        // the last index. A single-page pager takes the first-page branch.
        if (current == 0 || --count == current) {
            // On the last page the boundary is hostWidth - pagerWidth, and on the first page it is
            // the pager's right edge. E.g. host 1000 and pager 800 at left 0 give 800, and a release
            // at x = 900 on the first page gives ceil(100 / 800) = 1 page forward.
            int visibleBoundary = hostWidth - pagerWidth;
            if (current == 0) {
                visibleBoundary = nativeViewPager.getRight();
                if (originX > visibleBoundary && targetX > visibleBoundary) {
                    swipeDelta = (int) Math.ceil((targetX - visibleBoundary) / pageWidth);
                }
            } else {
                // On the last page, host 1000 and pager 800 give a boundary of 200, so a press and
                // release both at x = 50 give -ceil(150 / 800) = -1.
                if (originX < visibleBoundary && targetX < visibleBoundary) {
                    swipeDelta = -(int) Math.ceil((visibleBoundary - targetX) / pageWidth);
                }
            }
        } else {
            // Middle pages assume the pager is centred: host 1000 and pager 800 give edges at 100
            // and 900. A press and release both at x = 40 give -ceil(60 / 800) = -1, and both at
            // 950 give +1.
            int visibleBoundary = (hostWidth - pagerWidth) / 2;
            if (originX < visibleBoundary && targetX < visibleBoundary) {
                swipeDelta = -(int) Math.ceil((visibleBoundary - targetX) / pageWidth);

            } else {
                visibleBoundary = (hostWidth + pagerWidth) / 2;
                if (originX > visibleBoundary && targetX > visibleBoundary) {
                    swipeDelta = (int) Math.ceil((targetX - visibleBoundary) / pageWidth);
                }
            }
        }
        return swipeDelta;
    }


}
