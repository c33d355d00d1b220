/* Stand-in for the Facebook Audience Network SDK: a video event (com.facebook.ads.internal.view.d.a.l),
 * written from its callers internal/view/d/b/g and j, which name it as the event class of the listener m. */
package com.facebook.ads.internal.view.d.a;

import com.facebook.ads.internal.event.q;

public class l extends q {
}
