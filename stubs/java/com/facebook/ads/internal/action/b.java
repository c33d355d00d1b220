/* Stand-in for the Facebook Audience Network SDK: the ad action factory (com.facebook.ads.internal.action.b),
 * written from its caller internal/view/c/a, which runs the action it gets and accepts null. Which action a
 * link stands for is the SDK's knowledge, which the callers do not show: this stand-in knows none and
 * answers null. */
package com.facebook.ads.internal.action;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public class b {
    public static com.facebook.ads.internal.a.a a(Context context, String placementId, Uri uri, Map params) {
        return null;
    }
}
