/* Stand-in for the Facebook Audience Network SDK: the ad event that internal/g/g builds in
 * a(token, extraData, requestId, state) (com.facebook.ads.internal.g.l). Its priority is the one given; its
 * name is the third argument, which internal/a/e fills with its link's "type" parameter. c() answers false:
 * nothing the callers show sets it. */
package com.facebook.ads.internal.g;

import android.content.Context;

import java.util.Map;

public class l extends d {
    private final String requestId;
    private final h state;

    public l(Context context, String token, double sessionTime, String sessionId, Map<String, String> extraData,
             String requestId, h state) {
        super(context, token, sessionTime, sessionId, extraData);
        this.requestId = requestId;
        this.state = state;
    }

    @Override
    public h a() {
        return state;
    }

    @Override
    public String b() {
        return requestId;
    }

    @Override
    public boolean c() {
        return false;
    }
}
