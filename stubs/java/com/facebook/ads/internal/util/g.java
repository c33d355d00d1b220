/* Stand-in for the Facebook Audience Network SDK: link and number helpers (com.facebook.ads.internal.util.g),
 * written from its callers internal/a/d, internal/view/d/b/e (a(Context, Uri, tracking) open a link) and
 * internal/g/g (a(double) a time put into the upload JSON). The link opens in a new task through an
 * ACTION_VIEW intent; the tracking data is the SDK's and is not used here. The number is passed on as it is. */
package com.facebook.ads.internal.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class g {
    public static void a(Context context, Uri uri, String trackingData) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static double a(double value) {
        return value;
    }
}
