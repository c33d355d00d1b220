/* Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubeInitializationResult), written from its
 * callers (YouTubeThumbnailView, YouTubePlayerView, DraraTix's YouTubeInitListener): why initialising a
 * player or thumbnail failed. */
package com.google.android.youtube.player;

/**
 * Only some results; the API also reports network, version and key errors.
 */
public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING,
    INTERNAL_ERROR,
    UNKNOWN_ERROR
}
