/* Stand-in for InMobi SDK internals (com.inmobi.ads.NativeV2RecyclerViewAdapter), written from its caller (bb): the strand
 * adapter of a free-scrolling container. */
package com.inmobi.ads;

import android.support.v7.widget.RecyclerView;

abstract class NativeV2RecyclerViewAdapter extends RecyclerView.Adapter implements ap {
}
