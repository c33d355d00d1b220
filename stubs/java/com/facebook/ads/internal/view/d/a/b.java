/* Stand-in for the Facebook Audience Network SDK: a video event (com.facebook.ads.internal.view.d.a.b),
 * written from its callers internal/view/d/b/b, f, g, i and o, which name it as the event class of the listener c. */
package com.facebook.ads.internal.view.d.a;

import com.facebook.ads.internal.event.q;

public class b extends q {
}
