/* Stand-in for the Facebook Audience Network SDK: the native ad template style
 * (com.facebook.ads.NativeAdViewAttributes), written from its callers internal/view/b/a, b, d and the view.j
 * stand-in: getters only. Nothing in the app gives it a style, so every value is Java's default (0 / null);
 * a test may subclass it to answer others. */
package com.facebook.ads;

import android.graphics.Typeface;

public class NativeAdViewAttributes {
    /**
     * The SDK's class starts with non-zero default text sizes and colours; every getter here gives
     * 0 or null.
     */
    public int getTitleTextSize() {
        return 0;
    }

    public int getDescriptionTextSize() {
        return 0;
    }

    public int getButtonTextColor() {
        return 0;
    }

    public int getButtonColor() {
        return 0;
    }

    public int getButtonBorderColor() {
        return 0;
    }

    public Typeface getTypeface() {
        return null;
    }
}
