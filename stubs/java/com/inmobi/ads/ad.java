/* Stand-in for InMobi SDK internals (obfuscated com.inmobi.ads.ad), written from its caller (bc): the strand adapter of a
 * paged container. */
package com.inmobi.ads;

import android.support.v4.view.PagerAdapter;

abstract class ad extends PagerAdapter implements ap {
}
