/* Stand-in for the ExoPlayer 2 library (com.google.android.exoplayer2, not served by Maven Central here),
 * written from its only callers, the Facebook Audience Network ExoPlayer view
 * com/facebook/ads/internal/view/d/c/a.java and a$1.java: called members only.
 * The four playback states are distinct constants (the caller switches on them); the listener has exactly
 * the five callbacks the caller overrides. */
package com.google.android.exoplayer2;

public interface ExoPlayer {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface EventListener {
        void onLoadingChanged(boolean isLoading);

        void onPlayerError(ExoPlaybackException error);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPositionDiscontinuity();

        void onTimelineChanged(Timeline timeline, Object manifest);
    }
}
