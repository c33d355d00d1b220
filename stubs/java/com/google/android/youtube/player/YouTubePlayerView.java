/* Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubePlayerView), written from its callers
 * (YouTubePlayerFragment, DraraTix's YouTubeInitListener). There is no YouTube service: a(activity,
 * provider, key, listener, state) hands the listener a stand-in player (a player that keeps what it is given
 * and plays nothing), unless a is called with no key, which fails with INTERNAL_ERROR. The lifecycle calls
 * (a() start, b() resume, c() pause, d() stop, b(finishing) destroy, c(finishing) release) only record
 * state; e() saves the last video id in a Bundle. */
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class YouTubePlayerView extends FrameLayout {
    interface b {
        void a(YouTubePlayerView view);

        void a(YouTubePlayerView view, String developerKey, YouTubePlayer.OnInitializedListener listener);
    }

    private final b viewListener;
    private StandInPlayer player;
    private boolean useTextureView;
    private String state = "created";

    YouTubePlayerView(Context context, AttributeSet attrs, int defStyle, b viewListener) {
        super(context, attrs, defStyle);
        this.viewListener = viewListener;
    }

    final void a(boolean useTextureView) {
        this.useTextureView = useTextureView;
    }

    final void a(Activity activity, YouTubePlayer.Provider provider, String developerKey,
                 YouTubePlayer.OnInitializedListener listener, Bundle savedState) {
        if (developerKey == null || developerKey.isEmpty()) {
            listener.onInitializationFailure(provider, YouTubeInitializationResult.INTERNAL_ERROR);
            return;
        }
        boolean restored = savedState != null;
        player = new StandInPlayer(restored ? savedState.getString("videoId") : null);
        listener.onInitializationSuccess(provider, player, restored);
    }

    final void a() {
        state = "started";
    }

    final void b() {
        state = "resumed";
    }

    final void c() {
        state = "paused";
    }

    final void d() {
        state = "stopped";
    }

    final void b(boolean finishing) {
        state = "destroyed";
        player = null;
    }

    final void c(boolean finishing) {
        state = "released";
    }

    final Bundle e() {
        Bundle bundle = new Bundle();
        if (player != null && player.videoId != null) {
            bundle.putString("videoId", player.videoId);
        }
        return bundle;
    }

    /** Stand-in only: the last lifecycle step and the player handed out, if any. */
    public String getState() {
        return state;
    }

    public YouTubePlayer getPlayer() {
        return player;
    }

    /** A player that keeps its listeners and the loaded video; it never plays, so no time passes. */
    static final class StandInPlayer implements YouTubePlayer {
        String videoId;
        PlayerStyle style = PlayerStyle.DEFAULT;
        PlaybackEventListener playbackListener;
        PlayerStateChangeListener stateListener;
        boolean playing;

        StandInPlayer(String videoId) {
            this.videoId = videoId;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            this.style = style;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            this.playbackListener = listener;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            this.stateListener = listener;
        }

        @Override
        public int getCurrentTimeMillis() {
            // Always 0 here, as nothing plays; the API gives the playback position.
            return 0;
        }

        @Override
        public int getDurationMillis() {
            return 0;
        }

        @Override
        public void loadVideo(String id) {
            // Only keeps the id; the API also loads the video and starts playing it.
            this.videoId = id;
        }

        @Override
        public void play() {
            // No listener is told here; the API calls onPlaying on the playback listener.
            playing = true;
        }

        @Override
        public void pause() {
            playing = false;
        }
    }
}
