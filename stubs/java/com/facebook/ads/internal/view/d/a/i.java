/* Stand-in for the Facebook Audience Network SDK: the listener base for video event h
 * (com.facebook.ads.internal.view.d.a.i), written from its anonymous subclasses in internal/view/d/b/b and g, which override only
 * a(h): a() names h for the event bus. */
package com.facebook.ads.internal.view.d.a;

import com.facebook.ads.internal.event.s;

public abstract class i extends s<h> {
    @Override
    public Class<h> a() {
        return h.class;
    }
}
