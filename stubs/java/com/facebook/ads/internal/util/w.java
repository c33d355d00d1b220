/* Stand-in for the Facebook Audience Network SDK: the source of its HTTP client (com.facebook.ads.internal.
 * util.w), written from its caller internal/g/e (b(Context)): a new i.a.a stand-in. */
package com.facebook.ads.internal.util;

import android.content.Context;

public class w {
    public static com.facebook.ads.internal.i.a.a b(Context context) {
        return new com.facebook.ads.internal.i.a.a();
    }
}
