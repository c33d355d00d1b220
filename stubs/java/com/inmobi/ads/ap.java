/* Stand-in for InMobi SDK internals (obfuscated com.inmobi.ads.ap), written from its callers (bb, bc, which cast it to
 * NativeV2RecyclerViewAdapter or ad): the adapter of a scrollable container's strands. */
package com.inmobi.ads;

interface ap {
}
