/* Stand-in for the ExoPlayer 2 library (com.google.android.exoplayer2, not served by Maven Central here),
 * written from its only callers, the Facebook Audience Network ExoPlayer view
 * com/facebook/ads/internal/view/d/c/a.java and a$1.java: called members only. */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class AdaptiveVideoTrackSelection implements TrackSelection {
    public static final class Factory implements TrackSelection.Factory {
        final BandwidthMeter bandwidthMeter;

        public Factory(BandwidthMeter bandwidthMeter) {
            this.bandwidthMeter = bandwidthMeter;
        }
    }
}
