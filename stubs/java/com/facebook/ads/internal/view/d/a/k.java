/* Stand-in for the Facebook Audience Network SDK: the listener base for video event j
 * (com.facebook.ads.internal.view.d.a.k), written from its anonymous subclasses in internal/view/d/b/b and g, which override only
 * a(j): a() names j for the event bus. */
package com.facebook.ads.internal.view.d.a;

import com.facebook.ads.internal.event.s;

public abstract class k extends s<j> {
    @Override
    public Class<j> a() {
        return j.class;
    }
}
