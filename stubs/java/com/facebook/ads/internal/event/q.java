/* Stand-in for the Facebook Audience Network SDK: the video event base (com.facebook.ads.internal.event.q),
 * written from its callers, the video plugins internal/view/d/b/* and internal/view/c/a, which post its
 * subtypes (internal/view/d/a/*) on the event bus r. */
package com.facebook.ads.internal.event;

public abstract class q {
}
