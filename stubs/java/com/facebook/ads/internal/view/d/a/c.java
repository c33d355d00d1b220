/* Stand-in for the Facebook Audience Network SDK: the listener base for video event b
 * (com.facebook.ads.internal.view.d.a.c), written from its anonymous subclasses in internal/view/d/b/b, g, i and o, which override only
 * a(b): a() names b for the event bus. */
package com.facebook.ads.internal.view.d.a;

import com.facebook.ads.internal.event.s;

public abstract class c extends s<b> {
    @Override
    public Class<b> a() {
        return b.class;
    }
}
