/* Stand-in for the Facebook Audience Network SDK: a video event (com.facebook.ads.internal.view.d.a.n),
 * written from its callers internal/view/d/b/h, i and o, which name it as the event class of the listener o. */
package com.facebook.ads.internal.view.d.a;

import com.facebook.ads.internal.event.q;

public class n extends q {
}
