/*
 * Assembles a native ad card inside a container with 15 dp margins. The top row, of weight 3,
 * holds the icon and a horizontal block with the title column from class a and a call-to-action
 * button. When hasSocialContext is true, a body-text row of weight 1 follows below it. The icon's
 * square size is derived from imageWidth and these row weights before layout. During measurement,
 * the card compares how many title characters are actually laid out with the title column's
 * minimum, and removes the icon from the top row when too few fit.
 */
package com.facebook.ads.internal.view.b;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.internal.view.j;
import com.facebook.ads.internal.view.n;
import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * A default native ad layout.
 */
public class b extends LinearLayout {
    /**
     * Top row holding the icon and the title block; onMeasure removes the icon from this row.
     */
    private LinearLayout d;
    /**
     * Icon view that receives the ad icon image during construction and may later be removed from
     * d by onMeasure.
     */
    private ImageView a;
    /**
     * Title column; its title view and minimum character count drive the icon removal in
     * onMeasure.
     */
    private a b;
    /**
     * Call-to-action text view, styled as a rounded button with the attribute colours.
     */
    private TextView c;

    public b(Context context, NativeAd nativeAd, NativeAdViewAttributes attributes, boolean hasSocialContext, int imageWidth) {
        this(context, nativeAd, attributes, hasSocialContext, imageWidth, StartTimeStats.getInstance());
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/b;-><init>(Landroid/content/Context;Lcom/facebook/ads/NativeAd;Lcom/facebook/ads/NativeAdViewAttributes;ZI)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/b/b;-><init>(Landroid/content/Context;Lcom/facebook/ads/NativeAd;Lcom/facebook/ads/NativeAdViewAttributes;ZI)V");
    }

    /**
     * Sizes are given in dp and converted by multiplying by density and rounding, so at a density
     * of 2.0 the 15 dp margins become 30 px.
     */
    private b(Context context, NativeAd nativeAd, NativeAdViewAttributes attributes, boolean hasSocialContext, int imageWidth, StartTimeStats startTimeStats) {
        super(context);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/b;-><init>(Landroid/content/Context;Lcom/facebook/ads/NativeAd;Lcom/facebook/ads/NativeAdViewAttributes;ZI)V");
        // The views are only built while the SDK is enabled in SafeDK.
        if (!DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/b/b;-><init>(Landroid/content/Context;Lcom/facebook/ads/NativeAd;Lcom/facebook/ads/NativeAdViewAttributes;ZI)V")) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.setVerticalGravity(Gravity.CENTER_VERTICAL);
        this.setOrientation(LinearLayout.VERTICAL);
        LinearLayout mMainContainer = new LinearLayout(getContext());
        mMainContainer.setOrientation(VERTICAL);
        mMainContainer.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams params = new LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);
        params.setMargins(Math.round(15 * dm.density), Math.round(15 * dm.density), Math.round(15 * dm.density), Math.round(15 * dm.density));
        mMainContainer.setLayoutParams(params);
        if (mMainContainer != null) {
            addView(mMainContainer);
        }
        /////////////////////
        // Icon Row       //
        ////////////////////
        d = new LinearLayout(getContext());
        // Height 0 with weight 3 makes the row share the container height by weight: 3 of 4 parts
        // when the body row of weight 1 is added, and all of it otherwise.
        LayoutParams iconRowLp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        d.setOrientation(LinearLayout.HORIZONTAL);
        d.setGravity(Gravity.CENTER_VERTICAL);
        iconRowLp.weight = 3;
        d.setLayoutParams(iconRowLp);
        if (d != null) {
            mMainContainer.addView(d);
        }
        /////////////////////
        // Icon View       //
        ////////////////////
        a = new c(getContext());
        // The icon is square, with both sides set to iconWidth dp converted to pixels, plus a 15
        // dp gap on its end side.
        int iconWidth = a(hasSocialContext, imageWidth);
        LayoutParams iconLp = new LayoutParams(Math.round(iconWidth * dm.density),
            Math.round(iconWidth * dm.density));
        iconLp.setMargins(0, 0, Math.round(15 * dm.density), 0);
        a.setLayoutParams(iconLp);
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), a);
        if (a != null) {
            d.addView(a);
        }
        LinearLayout titleContainer = new LinearLayout(getContext());
        titleContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        titleContainer.setGravity(Gravity.CENTER_VERTICAL);
        if (titleContainer != null) {
            d.addView(titleContainer);
        }
        ////////////////////
        // Title view    //
        ///////////////////

        b = new a(getContext(), nativeAd, attributes);
        LayoutParams mTitleViewParams = new LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.MATCH_PARENT);
        // The title column has weight 0.5 and the button 0.25, so extra horizontal space in the
        // title container is split between them in a 2 to 1 ratio.
        mTitleViewParams.setMargins(0, 0, Math.round(15 * dm.density), 0);
        mTitleViewParams.weight = .5f;
        b.setLayoutParams(mTitleViewParams);
        if (b != null) {
            titleContainer.addView(b);
        }
        ///////////////////////
        // Call to action   //
        //////////////////////
        c = new TextView(getContext());
        c.setPadding(Math.round(6 * dm.density), Math.round(6 * dm.density),
            Math.round(6 * dm.density), Math.round(6 * dm.density));
        c.setText(nativeAd.getAdCallToAction());
        c.setTextColor(attributes.getButtonTextColor());
        // The single-argument setTextSize uses sp units, so the button text is always 14 sp,
        // whatever the attribute text sizes are.
        c.setTextSize(14);
        c.setTypeface(attributes.getTypeface(), Typeface.BOLD);
        c.setMaxLines(2);
        c.setEllipsize(TextUtils.TruncateAt.END);
        c.setGravity(Gravity.CENTER);
        GradientDrawable ctaBackgroundBorder = new GradientDrawable();
        ctaBackgroundBorder.setColor(attributes.getButtonColor());
        ctaBackgroundBorder.setCornerRadius(5 * dm.density);
        // The stroke width of 1 is in raw pixels, unlike the corner radius and padding, which are
        // scaled by density.
        ctaBackgroundBorder.setStroke(1, attributes.getButtonBorderColor());
        c.setBackgroundDrawable(ctaBackgroundBorder);
        // Setting layout params
        LayoutParams mCallToActionViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mCallToActionViewParams.weight = .25f;
        c.setLayoutParams(mCallToActionViewParams);
        if (c != null) {
            titleContainer.addView(c);
        }
        ///////////////////////
        // Body text        //
        //////////////////////
        if (hasSocialContext) {
            n mSubtitleView = new n(getContext());
            mSubtitleView.setText(nativeAd.getAdBody());
            j.b(mSubtitleView, attributes);
            // The minimum text size is one below the configured description size.
            mSubtitleView.setMinTextSize(attributes.getDescriptionTextSize() - 1);
            LayoutParams subtitleLp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
            subtitleLp.weight = 1;
            mSubtitleView.setLayoutParams(subtitleLp);
            mSubtitleView.setGravity(Gravity.BOTTOM);
            // Adding to layout
            if (mSubtitleView != null) {
                mMainContainer.addView(mSubtitleView);
            }
        }
    }

    /**
     * Computes an icon size for the native ad based on the given layout constraints.
     * Returns 0 while the SDK is disabled.
     *
     * @param hasSocialContext Whether the body text row is shown below the icon row
     * @param imageWidth       The width image gets fitted to
     * @return int representing the icon's width and height after computation
     */
    private int a(boolean hasSocialContext, int imageWidth) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/b;->a(ZI)I");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/b/b;->a(ZI)I");
        int iconSize = safedk_b_a_657aca63f6019e2db722f1217fb3b4d6(hasSocialContext, imageWidth);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/b/b;->a(ZI)I");
        return iconSize;
    }

    /**
     * Subtracts 30 for the two 15 dp container margins, then scales by the icon row's share of the
     * total weight. For example, imageWidth 331 leaves 301, which gives 301 * 3/4 = 225.75,
     * truncated to 225, with social context, and 301 * 3/3 = 301 without it.
     */
    private int safedk_b_a_657aca63f6019e2db722f1217fb3b4d6(boolean hasSocialContext, int imageWidth) {
        int availableSpace = imageWidth - 15 * 2;
        int mTotalWeight = hasSocialContext ? 3 + 1 : 3;
        int mIconWeight = 3;
        return (int) (availableSpace * (mIconWeight / (double) mTotalWeight));
    }

    // SafeDK wrapper: returns a fresh, unattached text view while the SDK is disabled.
    public TextView getCallToActionView() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/b;->getCallToActionView()Landroid/widget/TextView;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return new TextView(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/b/b;->getCallToActionView()Landroid/widget/TextView;");
        TextView view = safedk_b_getCallToActionView_4db973999e258f15668830234f49c032();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/b/b;->getCallToActionView()Landroid/widget/TextView;");
        return view;
    }

    public TextView safedk_b_getCallToActionView_4db973999e258f15668830234f49c032() {
        return c;
    }

    // SafeDK wrapper: returns a fresh, unattached image view while the SDK is disabled.
    public ImageView getIconView() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/b;->getIconView()Landroid/widget/ImageView;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return new ImageView(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/b/b;->getIconView()Landroid/widget/ImageView;");
        ImageView view = safedk_b_getIconView_8a2341a2aadcfd6180e2fd5cef52410d();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/b/b;->getIconView()Landroid/widget/ImageView;");
        return view;
    }

    public ImageView safedk_b_getIconView_8a2341a2aadcfd6180e2fd5cef52410d() {
        return a;
    }

    /**
     * When the SDK is disabled, the normal measure pass still runs for the children, and then the
     * card's own size is overwritten with 0 by 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/b;->onMeasure(II)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            this.setMeasuredDimension(0, 0);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/b/b;->onMeasure(II)V");
        safedk_b_onMeasure_24718919cba7c8dda15bb90b43ddf6a5(widthMeasureSpec, heightMeasureSpec);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/b/b;->onMeasure(II)V");
    }

    protected void safedk_b_onMeasure_24718919cba7c8dda15bb90b43ddf6a5(int widthMeasureSpec, int heightMeasureSpec) {
        // This pass must run first, because the title view only gets the text layout read below
        // once it has been measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // If the title shows fewer characters than the minimum, drop the icon to give it room and measure again.
        TextView titleTextView = b.getTitleTextView();
        // getLineEnd of the last displayed line is the character offset where the visible text
        // stops. For example, a 40-character title has a minimum of 21; if the laid-out lines end
        // at offset 15, then 15 < 21 and the icon is removed.
        if (titleTextView.getLayout().getLineEnd(titleTextView.getLineCount() - 1) < b.getMinVisibleTitleCharacters()) {
            // Removing the icon changes the row's children, so a second measure pass is needed to
            // apply the new sizes. Nothing here adds the icon back, so it stays out for later
            // passes.
            d.removeView(a);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
