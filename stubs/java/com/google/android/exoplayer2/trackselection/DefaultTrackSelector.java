/* Stand-in for the ExoPlayer 2 library (com.google.android.exoplayer2, not served by Maven Central here),
 * written from its only callers, the Facebook Audience Network ExoPlayer view
 * com/facebook/ads/internal/view/d/c/a.java and a$1.java: called members only. */
package com.google.android.exoplayer2.trackselection;

import android.os.Handler;

public class DefaultTrackSelector extends TrackSelector {
    final TrackSelection.Factory adaptiveTrackSelectionFactory;

    /**
     * The handler is ignored here; ExoPlayer delivers its track-selection events on it.
     */
    public DefaultTrackSelector(Handler eventHandler, TrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
    }
}
