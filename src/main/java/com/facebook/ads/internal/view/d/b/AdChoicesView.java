/*
 * Builds a small rounded, translucent badge with an icon and a text label, and places it inside a
 * host view. Each constructor, each helper and each measure pass first asks DexBridge whether the
 * SDK is enabled. When it is not, nothing is built and both views measure to zero. The first
 * ACTION_DOWN marks the badge expanded and animates its width out to fit the label; while it is
 * expanded, a down opens the stored URL with its extra data. The expand animation passes its
 * widths and the layout to a CollapseAnimationListener, whose fields CollapseRunnable reads to
 * animate back.
 */
package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.internal.util.BitmapDecoder;
import com.facebook.ads.internal.util.Drawables;
import com.facebook.ads.internal.util.UrlOpener;
import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Host view that adds one AdChoicesLayout child when the SDK is enabled; otherwise adChoicesLayout
 * stays null.
 */
public class AdChoicesView extends BaseVideoLayout {
    private AdChoicesLayout adChoicesLayout;

    public AdChoicesView(Context context, String url, String extraData, float[] cornerRadii) {
        // logExecution runs as an argument, so the log line is written before the private
        // constructor and its super call. The stopMeasure on the next line closes the timing only
        // after the whole private constructor has returned.
        this(context, url, extraData, cornerRadii, logExecution("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;[F)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/d/b/a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;[F)V");
    }

    // The trailing parameter only tells this constructor apart from the public one.
    private AdChoicesView(Context context, String url, String extraData, float[] cornerRadii, StartTimeStats stats) {
        super(context);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;[F)V");
        // Nothing is built while the SDK is disabled.
        if (!DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/d/b/a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;[F)V")) {
            return;
        }
        // The fixed text "AdChoices" becomes the label, and url and extraData are kept for the
        // touch handler; cornerRadii needs at least four entries.
        this.adChoicesLayout = new AdChoicesLayout(context, "AdChoices", url, cornerRadii, extraData);
        if (this.adChoicesLayout != null)
            addView(this.adChoicesLayout);
    }

    // Logs the SafeDK execution trace and hands back the timing stats.
    private static StartTimeStats logExecution(String message) {
        Logger.d(message);
        return StartTimeStats.getInstance();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A disabled SDK makes the view take no space, which also covers a constructor that
        // returned early without adding a child.
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Holds the badge state: expanded is false until the first touch, and label, url and extraData
     * are set once at construction. The static accessors let the touch listener, the expand
     * animation and CollapseRunnable read and change that state.
     */
    public static class AdChoicesLayout extends RelativeLayout {
        private DisplayMetrics displayMetrics;
        private boolean expanded = false;
        private TextView labelView;
        private ImageView iconView;
        private String label;
        private String url;
        private String extraData;

        public AdChoicesLayout(Context context, String label, String url, float[] cornerRadii, String extraData) {
            // Same pattern as the host: log before the private constructor runs, then stop the
            // timing after it returns.
            this(context, label, url, cornerRadii, extraData, logExecution("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/a$a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;[FLjava/lang/String;)V"));
            StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/d/b/a$a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;[FLjava/lang/String;)V");
        }

        // The trailing parameter only tells this constructor apart from the public one.
        private AdChoicesLayout(Context context, String label, String url, float[] cornerRadii, String extraData, StartTimeStats stats) {
            super(context);
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/a$a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;[FLjava/lang/String;)V");
            if (!DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/d/b/a$a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;[FLjava/lang/String;)V")) {
                return;
            }
            this.label = label;
            this.url = url;
            this.extraData = extraData;
            // Density turns every dp size below into pixels, and setupIcon and setupLabel read
            // this field, so it must be set before they are called.
            this.displayMetrics = context.getResources().getDisplayMetrics();
            GradientDrawable background = new GradientDrawable();
            // -16777216 is 0xFF000000, opaque black; an alpha of 178 out of 255 leaves it about
            // 70% opaque.
            background.setColor(-16777216);
            background.setAlpha(178);
            // GradientDrawable takes eight values, an x and a y radius for each corner in the
            // order top-left, top-right, bottom-right, bottom-left. Each input radius in dp is
            // therefore scaled by density and written twice; at density 2, an entry of 3 becomes 6
            // px on both axes. A cornerRadii with fewer than four entries throws
            // ArrayIndexOutOfBoundsException.
            background.setCornerRadii(new float[]{0.0F + cornerRadii[0] * this.displayMetrics.density, 0.0F + cornerRadii[0] * this.displayMetrics.density, 0.0F + cornerRadii[1] * this.displayMetrics.density, 0.0F + cornerRadii[1] * this.displayMetrics.density, 0.0F + cornerRadii[2] * this.displayMetrics.density, 0.0F + cornerRadii[2] * this.displayMetrics.density, 0.0F + cornerRadii[3] * this.displayMetrics.density, 0.0F + cornerRadii[3] * this.displayMetrics.density});
            // setBackground exists only from API 16; older releases need the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                setBackground(background);
            } else {
                setBackgroundDrawable(background);
            }
            setupTouchListener();
            // The icon is added before the label, and both use the displayMetrics field set above.
            setupIcon();
            setupLabel();
            // The badge stays at least 20 by 18 dp; at density 1.5 that is 30 by 27 px.
            setMinimumWidth(Math.round(20.0F * this.displayMetrics.density));
            setMinimumHeight(Math.round(18.0F * this.displayMetrics.density));
        }

        private void setupTouchListener() {
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/a$a;->a()V");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return;
            }
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/b/a$a;->a()V");
            // A first touch expands the label, a touch while expanded opens the link.
            setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    boolean handled;
                    // Action 0 is ACTION_DOWN. Only downs are consumed; every other event of the
                    // gesture returns false.
                    if (event.getAction() == 0) {
                        if (isExpanded(AdChoicesLayout.this)) {
                            // With a null or empty URL, a touch on the expanded badge does
                            // nothing.
                            if (!TextUtils.isEmpty(getUrl(AdChoicesLayout.this))) {
                                UrlOpener.open(AdChoicesLayout.this.getContext(), Uri.parse(getUrl(AdChoicesLayout.this)),
                                        getExtraData(AdChoicesLayout.this));
                            }
                        } else {
                            expandLayout(AdChoicesLayout.this);
                        }
                        handled = true;
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            });
            stats.stopMeasure("Lcom/facebook/ads/internal/view/d/b/a$a;->a()V");
        }

        /**
         * Returns false when the SDK is disabled, so CollapseRunnable's guard then skips the
         * collapse.
         */
        static boolean isExpanded(AdChoicesLayout layout) {
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/a$a;->a(Lcom/facebook/ads/internal/view/d/b/a$a;)Z");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return false;
            }
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/b/a$a;->a(Lcom/facebook/ads/internal/view/d/b/a$a;)Z");
            boolean result = layout.expanded;
            stats.stopMeasure("Lcom/facebook/ads/internal/view/d/b/a$a;->a(Lcom/facebook/ads/internal/view/d/b/a$a;)Z");
            return result;
        }

        /**
         * Returns the value it was given, or false without storing anything when the SDK is
         * disabled; CollapseRunnable uses it to clear the flag.
         */
        static boolean setExpanded(AdChoicesLayout layout, boolean expanded) {
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/a$a;->a(Lcom/facebook/ads/internal/view/d/b/a$a;Z)Z");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return false;
            }
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/b/a$a;->a(Lcom/facebook/ads/internal/view/d/b/a$a;Z)Z");
            layout.expanded = expanded;
            boolean result = expanded;
            stats.stopMeasure("Lcom/facebook/ads/internal/view/d/b/a$a;->a(Lcom/facebook/ads/internal/view/d/b/a$a;Z)Z");
            return result;
        }

        /**
         * With the SDK disabled, this returns whatever DexBridge.generateEmptyObject builds for a
         * String instead of the field.
         */
        static String getUrl(AdChoicesLayout layout) {
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/a$a;->b(Lcom/facebook/ads/internal/view/d/b/a$a;)Ljava/lang/String;");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
            }
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/b/a$a;->b(Lcom/facebook/ads/internal/view/d/b/a$a;)Ljava/lang/String;");
            String result = layout.url;
            stats.stopMeasure("Lcom/facebook/ads/internal/view/d/b/a$a;->b(Lcom/facebook/ads/internal/view/d/b/a$a;)Ljava/lang/String;");
            return result;
        }

        private void setupIcon() {
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/a$a;->b()V");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return;
            }
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/b/a$a;->b()V");
            Context context = getContext();
            this.iconView = new ImageView(context);
            // The icon bitmap is decoded from Drawables.AD_CHOICES_ICON each time a layout is
            // built.
            this.iconView.setImageBitmap(BitmapDecoder.decode(context, Drawables.AD_CHOICES_ICON));
            if (this.iconView != null)
                addView(this.iconView);
            // A 16 dp square, pinned to the parent's left edge (rule 9, ALIGN_PARENT_LEFT) and
            // centred vertically (rule 15, CENTER_VERTICAL, with -1 meaning TRUE).
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Math.round(16.0F * this.displayMetrics.density), Math.round(16.0F * this.displayMetrics.density));
            params.addRule(9);
            params.addRule(15, -1);
            // The left margin is 4 dp and the other three are 2 dp; the 4 dp plus the 16 dp icon
            // give the 20 dp left margin the label uses.
            params.setMargins(Math.round(4.0F * this.displayMetrics.density), Math.round(2.0F * this.displayMetrics.density), Math.round(2.0F * this.displayMetrics.density), Math.round(2.0F * this.displayMetrics.density));
            this.iconView.setLayoutParams(params);
            stats.stopMeasure("Lcom/facebook/ads/internal/view/d/b/a$a;->b()V");
        }

        /**
         * Its value is passed to UrlOpener.open along with the URL; a disabled SDK yields
         * DexBridge's empty String object.
         */
        static String getExtraData(AdChoicesLayout layout) {
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/a$a;->c(Lcom/facebook/ads/internal/view/d/b/a$a;)Ljava/lang/String;");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
            }
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/b/a$a;->c(Lcom/facebook/ads/internal/view/d/b/a$a;)Ljava/lang/String;");
            String result = layout.extraData;
            stats.stopMeasure("Lcom/facebook/ads/internal/view/d/b/a$a;->c(Lcom/facebook/ads/internal/view/d/b/a$a;)Ljava/lang/String;");
            return result;
        }

        private void setupLabel() {
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/a$a;->c()V");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return;
            }
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/b/a$a;->c()V");
            this.labelView = new TextView(getContext());
            if (this.labelView != null)
                addView(this.labelView);
            // -2 is WRAP_CONTENT, but the width is then forced to 0, so the label stays hidden
            // until expand() gives it room.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            params.width = 0;
            // The int cast truncates; at density 1.5 this gives 30 px, which matches the icon's 4
            // dp margin plus its 16 dp width.
            params.leftMargin = ((int) (20.0F * this.displayMetrics.density));
            params.addRule(9);
            params.addRule(15, -1);
            this.labelView.setLayoutParams(params);
            this.labelView.setSingleLine();
            this.labelView.setText(this.label);
            // The size is in sp, the default unit of setTextSize(float).
            this.labelView.setTextSize(10.0F);
            this.labelView.setTextColor(-4341303);
            stats.stopMeasure("Lcom/facebook/ads/internal/view/d/b/a$a;->c()V");
        }

        private void expand() {
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/a$a;->d()V");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return;
            }
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/b/a$a;->d()V");
            Paint paint = new Paint();
            paint.setTextSize(this.labelView.getTextSize());
            // The label's full width in pixels plus 4 dp of padding, measured with a Paint at the
            // label's text size. Text measuring 50 px at density 2 gives a textWidth of 58.
            int textWidth = Math.round(paint.measureText(this.label) + 4.0F * this.displayMetrics.density);
            // The current width is taken as the collapsed width, so expanding has to start from
            // the collapsed state; with a width of 40 px, the example above expands to 98 px.
            final int collapsedWidth = getWidth();
            final int expandedWidth = textWidth + collapsedWidth;
            // The flag is set before the animation starts, so a down during the 300 ms already
            // opens the URL.
            this.expanded = true;
            // Widens the layout and the label from the collapsed to the expanded width.
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                    // Linear in interpolatedTime: with 40 and 98, t = 0.5 gives 69 px for the
                    // layout and 29 px for the label, which grows from 0 to textWidth.
                    int width = (int) (collapsedWidth + (expandedWidth - collapsedWidth) * interpolatedTime);
                    AdChoicesLayout.this.getLayoutParams().width = width;
                    AdChoicesLayout.this.requestLayout();
                    getLabelView(AdChoicesLayout.this).getLayoutParams().width = width - collapsedWidth;
                    getLabelView(AdChoicesLayout.this).requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    // True tells the animation framework that the view's bounds change on each
                    // frame.
                    return true;
                }
            };
            // The listener receives the layout and both widths, and CollapseRunnable reads them
            // from it to animate back.
            animation.setAnimationListener(new CollapseAnimationListener(this, expandedWidth, collapsedWidth));
            animation.setDuration(300L);
            // fillAfter keeps the transformation of the last frame after the animation ends.
            animation.setFillAfter(true);
            startAnimation(animation);
            stats.stopMeasure("Lcom/facebook/ads/internal/view/d/b/a$a;->d()V");
        }

        /**
         * Static entry point the touch listener uses to reach the private expand(); it does
         * nothing when the SDK is disabled.
         */
        static void expandLayout(AdChoicesLayout layout) {
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/a$a;->d(Lcom/facebook/ads/internal/view/d/b/a$a;)V");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return;
            }
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/b/a$a;->d(Lcom/facebook/ads/internal/view/d/b/a$a;)V");
            layout.expand();
            stats.stopMeasure("Lcom/facebook/ads/internal/view/d/b/a$a;->d(Lcom/facebook/ads/internal/view/d/b/a$a;)V");
        }

        static TextView getLabelView(AdChoicesLayout layout) {
            Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/a$a;->e(Lcom/facebook/ads/internal/view/d/b/a$a;)Landroid/widget/TextView;");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                // When the SDK is disabled, a new TextView on the application context is returned
                // instead of the layout's own label.
                return new TextView(SafeDK.getInstance().getApplicationContext());
            }
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/b/a$a;->e(Lcom/facebook/ads/internal/view/d/b/a$a;)Landroid/widget/TextView;");
            TextView result = layout.labelView;
            stats.stopMeasure("Lcom/facebook/ads/internal/view/d/b/a$a;->e(Lcom/facebook/ads/internal/view/d/b/a$a;)Landroid/widget/TextView;");
            return result;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Same zero-size rule as the host view.
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                setMeasuredDimension(0, 0);
                return;
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
