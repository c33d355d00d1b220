/* Stand-in for the Facebook Audience Network SDK: the names of its built-in icons
 * (com.facebook.ads.internal.util.r), written from its callers internal/view/a/a and c: a close, b padlock,
 * c Chrome, d browser (as those callers use them). */
package com.facebook.ads.internal.util;

public enum r {
    a,
    b,
    c,
    d
}
