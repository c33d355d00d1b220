/*
 * Builds a vertical, vertically centred column with the ad title view at the top, followed by the
 * layout returned by j.a when that is non-null. Construction also records a minimum number of
 * title characters that should stay visible, capped at 21. The getters expose this number together
 * with the title view, so a parent can check after measuring how much of the title fits. While the
 * SDK is disabled, the getters return 0 or a detached TextView, and onMeasure reports 0 by 0.
 */
package com.facebook.ads.internal.view.b;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.internal.view.j;
import com.facebook.ads.internal.view.l;
import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class a extends LinearLayout {
    /**
     * Minimum title characters expected to stay visible; set once in the constructor and read
     * through getMinVisibleTitleCharacters.
     */
    private int b;
    /**
     * Title view, created in the constructor and handed out as a TextView by getTitleTextView.
     */
    private l a;

    /**
     * Stops the construction measurement after the private constructor has built the children.
     */
    public a(Context context, NativeAd nativeAd, NativeAdViewAttributes attributes) {
        this(context, nativeAd, attributes, StartTimeStats.getInstance());
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/a;-><init>(Landroid/content/Context;Lcom/facebook/ads/NativeAd;Lcom/facebook/ads/NativeAdViewAttributes;)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/b/a;-><init>(Landroid/content/Context;Lcom/facebook/ads/NativeAd;Lcom/facebook/ads/NativeAdViewAttributes;)V");
    }

    private a(Context context, NativeAd nativeAd, NativeAdViewAttributes attributes, StartTimeStats startTimeStats) {
        super(context);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/a;-><init>(Landroid/content/Context;Lcom/facebook/ads/NativeAd;Lcom/facebook/ads/NativeAdViewAttributes;)V");
        // The views are only built while the SDK is enabled in SafeDK.
        if (!DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/b/a;-><init>(Landroid/content/Context;Lcom/facebook/ads/NativeAd;Lcom/facebook/ads/NativeAdViewAttributes;)V")) {
            return;
        }
        LinearLayout titleView;
        this.setOrientation(LinearLayout.VERTICAL);
        this.setVerticalGravity(Gravity.CENTER_VERTICAL);
        a = new l(this.getContext(), 2);
        // The minimum text size is two below the configured title size, so a title size of 16
        // gives 14.
        a.setMinTextSize(attributes.getTitleTextSize() - 2);
        a.setText(nativeAd.getAdTitle());
        j.a(a, attributes);
        a.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (a != null) {
            this.addView(a);
        }
        // A null title counts as 21, and longer titles are capped at 21. A 5-character title gives
        // 5, and a 40-character title gives 21.
        b = Math.min(nativeAd.getAdTitle() != null ? nativeAd.getAdTitle().length() : 21, 21);
        // A second child is added only when j.a returns a non-null layout.
        titleView = j.a(context, nativeAd, attributes);
        if (titleView != null) {
            addView(titleView);
        }
    }

    // SafeDK wrapper: returns 0 while the SDK is disabled.
    public int getMinVisibleTitleCharacters() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/a;->getMinVisibleTitleCharacters()I");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/b/a;->getMinVisibleTitleCharacters()I");
        int minVisibleTitleCharacters = safedk_a_getMinVisibleTitleCharacters_a35ccc7f0344c67542409c54d1464c74();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/b/a;->getMinVisibleTitleCharacters()I");
        return minVisibleTitleCharacters;
    }

    public int safedk_a_getMinVisibleTitleCharacters_a35ccc7f0344c67542409c54d1464c74() {
        return b;
    }

    // SafeDK wrapper: returns a fresh, unattached text view while the SDK is disabled.
    public TextView getTitleTextView() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/a;->getTitleTextView()Landroid/widget/TextView;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return new TextView(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/b/a;->getTitleTextView()Landroid/widget/TextView;");
        TextView view = safedk_a_getTitleTextView_b82c33756fb26ba85b3630fd08ed7840();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/b/a;->getTitleTextView()Landroid/widget/TextView;");
        return view;
    }

    public TextView safedk_a_getTitleTextView_b82c33756fb26ba85b3630fd08ed7840() {
        return a;
    }

    /**
     * Same zero-size fallback as the getters when the SDK is disabled.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (DexBridge.isSDKEnabled("com.facebook.ads")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            this.setMeasuredDimension(0, 0);
        }
    }
}
