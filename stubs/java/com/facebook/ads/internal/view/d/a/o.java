/* Stand-in for the Facebook Audience Network SDK: the listener base for video event n
 * (com.facebook.ads.internal.view.d.a.o), written from its anonymous subclasses in internal/view/d/b/i and o, which override only
 * a(n): a() names n for the event bus. */
package com.facebook.ads.internal.view.d.a;

import com.facebook.ads.internal.event.s;

public abstract class o extends s<n> {
    @Override
    public Class<n> a() {
        return n.class;
    }
}
