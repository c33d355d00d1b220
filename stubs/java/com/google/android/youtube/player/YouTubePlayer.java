/* Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubePlayer), written from its callers
 * (YouTubePlayerFragment, YouTubePlayerView, DraraTix's YouTubeInitListener): the player interface, its
 * styles, error reasons, and the listener and provider types. */
package com.google.android.youtube.player;

public interface YouTubePlayer {
    /**
     * The YouTube API also offers CHROMELESS; this stub has only these two styles.
     */
    enum PlayerStyle {
        DEFAULT,
        MINIMAL
    }

    /**
     * The YouTube API has many more reasons; this stub keeps four.
     */
    enum ErrorReason {
        NETWORK_ERROR,
        NOT_PLAYABLE,
        INTERNAL_ERROR,
        UNKNOWN
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    void setPlayerStyle(PlayerStyle style);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    int getCurrentTimeMillis();

    int getDurationMillis();

    void loadVideo(String videoId);

    void play();

    void pause();
}
