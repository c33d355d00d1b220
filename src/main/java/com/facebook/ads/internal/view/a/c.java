/*
 * Builds a vertical LinearLayout with two black single-line text rows: a 20sp title above a
 * half-transparent 15sp subtitle, both hidden until filled. Each public entry point logs, checks
 * that the com.facebook.ads SDK is enabled, and only then runs its body between startMeasure and
 * stopMeasure. While the SDK is disabled, the setters do nothing and onMeasure reports zero size.
 * The bodies share the two text views made at construction, and the padlock drawable is loaded on
 * the first secure subtitle and then kept for reuse.
 */
package com.facebook.ads.internal.view.a;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.internal.util.r;
import com.facebook.ads.internal.util.t;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * A bar showing a page title and the host of its url.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class c extends LinearLayout {

    // The view containing the title text.
    private TextView a;

    // The view containing the url text.
    private TextView b;

    // A cached padlock drawable used in the url text.
    private Drawable c;

    /**
     * Delegates to the private constructor, which builds the views, then closes the construction
     * measurement with stopMeasure once that constructor has returned.
     */
    public c(Context context) {
        this(context, StartTimeStats.getInstance());
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/a/c;-><init>(Landroid/content/Context;)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/a/c;-><init>(Landroid/content/Context;)V");
    }

    /**
     * Calls super first, as every View constructor must. If the enabled check fails, it returns
     * early and leaves the layout with no children.
     */
    private c(Context context, StartTimeStats startTimeStats) {
        super(context);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/a/c;-><init>(Landroid/content/Context;)V");
        // The views are only built while the SDK is enabled in SafeDK.
        if (!DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/a/c;-><init>(Landroid/content/Context;)V")) {
            return;
        }
        a();
    }

    // SafeDK wrapper: runs the body only while the SDK is enabled and measures its time.
    private void a() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/a/c;->a()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/a/c;->a()V");
        safedk_c_a_3ea3d960c3243a99193a7f162235e79d();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/a/c;->a()V");
    }

    /**
     * Children are added in order, so the title sits above the subtitle in the vertical layout. dp
     * is the screen density, used to turn the 5 dp drawable gap into pixels.
     */
    private void safedk_c_a_3ea3d960c3243a99193a7f162235e79d() {
        float dp = getResources().getDisplayMetrics().density;

        setOrientation(VERTICAL);

        a = new TextView(getContext());

        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        a.setTextColor(Color.BLACK);
        a.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        a.setEllipsize(TextUtils.TruncateAt.END);
        a.setSingleLine(true);
        // Starts GONE so the row takes no height until setTitle receives non-empty text.
        a.setVisibility(GONE);

        if (a != null) {
            addView(a, titleParams);
        }

        b = new TextView(getContext());

        LayoutParams subtitleParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        b.setAlpha(0.5f);
        b.setTextColor(Color.BLACK);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The cast truncates: at a density of 1.5, 5 * 1.5 = 7.5 becomes a 7 px gap between the
        // padlock and the host text.
        b.setCompoundDrawablePadding((int) (5 * dp));
        b.setEllipsize(TextUtils.TruncateAt.END);
        b.setSingleLine(true);
        b.setVisibility(GONE);

        if (b != null) {
            addView(b, subtitleParams);
        }
    }

    /**
     * While the SDK is disabled, this returns an empty Drawable from DexBridge rather than loading
     * the real one.
     */
    private Drawable getPadlockDrawable() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/a/c;->getPadlockDrawable()Landroid/graphics/drawable/Drawable;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return (Drawable) DexBridge.generateEmptyObject("Landroid/graphics/drawable/Drawable;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/a/c;->getPadlockDrawable()Landroid/graphics/drawable/Drawable;");
        Drawable drawable = safedk_c_getPadlockDrawable_3fe5e3d576c6c65dd21fa3df01e90818();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/a/c;->getPadlockDrawable()Landroid/graphics/drawable/Drawable;");
        return drawable;
    }

    /**
     * Lazy cache: t.b runs only on the first call, and the same instance is returned afterwards,
     * so repeated https subtitles share one drawable.
     */
    private Drawable safedk_c_getPadlockDrawable_3fe5e3d576c6c65dd21fa3df01e90818() {
        if (c == null) {
            c = t.b(getContext(), r.b);
        }

        return c;
    }

    /**
     * While the SDK is disabled, the bar measures as 0 by 0, so it takes no space in its parent
     * even though it stays attached.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (DexBridge.isSDKEnabled("com.facebook.ads")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(0, 0);
        }
    }

    /**
     * Sets the subtitle from a url: shows its host, with a padlock for https.
     */
    public void setSubtitle(String url) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/a/c;->setSubtitle(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/a/c;->setSubtitle(Ljava/lang/String;)V");
        safedk_c_setSubtitle_5c29d5fc30b35b578024f7b745f51984(url);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/a/c;->setSubtitle(Ljava/lang/String;)V");
    }

    /**
     * A null or empty url clears the text and hides the row. Otherwise only the parsed host is
     * shown. The start drawable is set on every call, so a padlock left by an earlier https url is
     * cleared when a non-https url follows.
     */
    public void safedk_c_setSubtitle_5c29d5fc30b35b578024f7b745f51984(String url) {
        if (TextUtils.isEmpty(url)) {
            b.setText(null);
            b.setVisibility(GONE);
        } else {
            Uri uri = Uri.parse(url);
            // Exact string match on the scheme: http urls, and urls with no scheme, get no
            // padlock.
            boolean secure = "https".equals(uri.getScheme());
            b.setText(uri.getHost());
            // The relative variant places the padlock on the start side, which is the left in
            // left-to-right layouts and the right in right-to-left ones, sized to its intrinsic
            // bounds.
            b.setCompoundDrawablesRelativeWithIntrinsicBounds(secure ? getPadlockDrawable() : null, null, null, null);
            b.setVisibility(VISIBLE);
        }
    }

    /**
     * Sets the title.
     */
    public void setTitle(String title) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/a/c;->setTitle(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/a/c;->setTitle(Ljava/lang/String;)V");
        safedk_c_setTitle_05d4b010a55262e7f21b91934ef4db33(title);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/a/c;->setTitle(Ljava/lang/String;)V");
    }

    /**
     * A null or empty title hides the row and clears any old text. Any other title is shown on one
     * line and cut with an ellipsis at its end.
     */
    public void safedk_c_setTitle_05d4b010a55262e7f21b91934ef4db33(String title) {
        if (TextUtils.isEmpty(title)) {
            a.setText(null);
            a.setVisibility(GONE);
        } else {
            a.setText(title);
            a.setVisibility(VISIBLE);
        }
    }
}
