/* Stand-in for the ExoPlayer 2 library (com.google.android.exoplayer2, not served by Maven Central here),
 * written from its only callers, the Facebook Audience Network ExoPlayer view
 * com/facebook/ads/internal/view/d/c/a.java and a$1.java: called members only.
 * The caller passes it both as the BandwidthMeter and as the TransferListener. */
package com.google.android.exoplayer2.upstream;

/**
 * Measures nothing here; the library's meter estimates bandwidth from the transfers it hears of.
 */
public class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {
}
