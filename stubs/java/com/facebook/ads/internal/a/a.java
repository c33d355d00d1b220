/* Stand-in for the Facebook Audience Network SDK: the ad action base (com.facebook.ads.internal.a.a), written
 * from its subclasses, the first commit's internal/a/d and internal/a/e, and its caller internal/view/c/a:
 * a() names the action's report kind, b() runs the action, and a(Context, String, Map) is the helper that
 * internal/a/d calls to log the click before opening the link; here it logs the click to logcat. */
package com.facebook.ads.internal.a;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public abstract class a {
    private static final String TAG = "FBAdAction";

    public abstract com.facebook.ads.internal.util.b.a a();

    public abstract void b();

    protected void a(Context context, String placementId, Map<String, String> params) {
        Log.d(TAG, getClass().getSimpleName() + " click on " + placementId + " " + params);
    }
}
