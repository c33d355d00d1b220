/* Stand-in for the Facebook Audience Network SDK: its built-in icon loader (com.facebook.ads.internal.util.t),
 * written from its callers internal/view/a/a and c (a() a Bitmap, b() a Drawable of an icon r). The icons are
 * data inside the SDK, which this app does not have: both answer null (no icon), which the callers' ImageView
 * and TextView calls accept. */
package com.facebook.ads.internal.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class t {
    public static Bitmap a(Context context, r icon) {
        return null;
    }

    public static Drawable b(Context context, r icon) {
        return null;
    }
}
