/* Stand-in for the Facebook Audience Network SDK: the ad event manager as internal/a/e names it
 * (com.facebook.ads.internal.event.g: a(Context) the manager, a(placementId, params, type, priority) log an
 * event). The first commit's internal/g/g has the same shape (a(Context), a(String, Map, String, h)): it is
 * that class under another name, so the call goes to it, the priority passed on by constant name. */
package com.facebook.ads.internal.event;

import android.content.Context;

import java.util.Map;

public class g {
    private final com.facebook.ads.internal.g.g manager;

    private g(com.facebook.ads.internal.g.g manager) {
        this.manager = manager;
    }

    public static g a(Context context) {
        return new g(com.facebook.ads.internal.g.g.a(context));
    }

    public void a(String token, Map<String, String> extraData, String type, h priority) {
        manager.a(token, extraData, type, com.facebook.ads.internal.g.h.valueOf(priority.name()));
    }
}
