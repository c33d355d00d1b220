/* Stand-in for the Facebook Audience Network SDK: the event priority as internal/a/e names it
 * (com.facebook.ads.internal.event.h; a is its default, values() is indexed by the link's "priority"). It is
 * the enum internal.g.h under another name: the event.g stand-in passes it on by constant name. */
package com.facebook.ads.internal.event;

public enum h {
    a,
    b
}
