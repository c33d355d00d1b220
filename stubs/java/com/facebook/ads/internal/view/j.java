/* Stand-in for the Facebook Audience Network SDK: native ad template helpers (com.facebook.ads.internal.view.j),
 * written from its callers internal/view/b/a, b and d: a(TextView, attributes) styles a title, b(TextView,
 * attributes) a body, a(Context, ad, attributes) the row under a title (may be null). Styling uses the
 * attributes the callers read elsewhere: the typeface, and the title or description size when one is set
 * (above 0). The row's content is the SDK's; the stand-in has none and answers null. */
package com.facebook.ads.internal.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdViewAttributes;

public class j {
    public static void a(TextView textView, NativeAdViewAttributes attributes) {
        style(textView, attributes.getTitleTextSize(), attributes);
    }

    public static void b(TextView textView, NativeAdViewAttributes attributes) {
        style(textView, attributes.getDescriptionTextSize(), attributes);
    }

    public static LinearLayout a(Context context, NativeAd nativeAd, NativeAdViewAttributes attributes) {
        return null;
    }

    private static void style(TextView textView, int textSize, NativeAdViewAttributes attributes) {
        textView.setTypeface(attributes.getTypeface());
        if (textSize > 0) {
            textView.setTextSize(textSize);
        }
    }
}
