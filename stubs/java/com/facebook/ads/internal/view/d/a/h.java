/* Stand-in for the Facebook Audience Network SDK: a video event (com.facebook.ads.internal.view.d.a.h),
 * written from its callers internal/view/d/b/b and g, which name it as the event class of the listener i. */
package com.facebook.ads.internal.view.d.a;

import com.facebook.ads.internal.event.q;

public class h extends q {
}
