/* Stand-in for the Facebook Audience Network SDK: a video event (com.facebook.ads.internal.view.d.a.j),
 * written from its callers internal/view/d/b/b, f and g, which name it as the event class of the listener k. */
package com.facebook.ads.internal.view.d.a;

import com.facebook.ads.internal.event.q;

public class j extends q {
}
