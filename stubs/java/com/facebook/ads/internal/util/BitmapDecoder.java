/* Stand-in for the Facebook Audience Network SDK: its built-in drawable decoder
 * (com.facebook.ads.internal.util.BitmapDecoder), written from its caller AdChoicesView (decode). The images
 * are data inside the SDK, which this app does not have: it answers null (no icon), which ImageView accepts. */
package com.facebook.ads.internal.util;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapDecoder {
    public static Bitmap decode(Context context, Drawables drawable) {
        return null;
    }
}
