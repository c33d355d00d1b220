/* Stand-in for InMobi SDK internals (com.inmobi.ads.StrandContainerListener), written from its caller
 * (WeakListenerLayout, which only stores and returns it). */
package com.inmobi.ads;

interface StrandContainerListener {
}
