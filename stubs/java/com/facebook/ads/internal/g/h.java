/* Stand-in for the Facebook Audience Network SDK: the ad event priority (com.facebook.ads.internal.g.h),
 * written from its callers internal/g/a..p and internal/g/g (constants a and b; internal/a/e names the same
 * enum, as event.h, its "priority"). */
package com.facebook.ads.internal.g;

public enum h {
    a,
    b
}
