/* Stand-in for the Facebook Audience Network SDK: the listener base for video event l
 * (com.facebook.ads.internal.view.d.a.m), written from its anonymous subclasses in internal/view/d/b/g, which override only
 * a(l): a() names l for the event bus. */
package com.facebook.ads.internal.view.d.a;

import com.facebook.ads.internal.event.s;

public abstract class m extends s<l> {
    @Override
    public Class<l> a() {
        return l.class;
    }
}
