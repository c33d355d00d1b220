/*
 * Sets up a YouTube player for the offer activity once the player API reports it is initialized.
 * On success it stores the player in the bridge and applies the MINIMAL style. It attaches
 * listeners that record playback state and status and start playback on load. If a video id is
 * set, it adds the player view and loads that id, then always calls access$5200. A failed
 * initialization cancels the offer, while playback errors or buffering without network go to
 * access$4300.
 */
package com.draratix.android.sdk.activity;

import android.widget.RelativeLayout;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.draratix.android.sdk.utility.DraraTixLog;
import com.draratix.android.sdk.utility.Utils;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

final class YouTubeInitListener implements YouTubePlayer.OnInitializedListener {
    /**
     * Shared with the activity: it holds the player, its PlayerState, the video id and the player
     * view, and points back to the activity.
     */
    final DraraTixOfferViewerActivity.YouTubeBridge youTubeBridge;

    @Override
    public final void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean z) {
        Utils.assertRunningOnMainThread();
        DraraTixLog.d("YouTube player loaded!");
        // The player is stored before any listener is attached, and every later call reads it back
        // through getPlayer(), so listeners act on whatever player the bridge holds when they
        // fire.
        this.youTubeBridge.setPlayer(youTubePlayer);
        // If the YouTube package is reported disabled, the style getter yields a DexBridge empty
        // object instead of MINIMAL, and the setter then does nothing at all.
        safedk_YouTubePlayer_setPlayerStyle_8feeff41734e8d7d038e77f980a4f633(this.youTubeBridge.getPlayer(), safedk_getSField_YouTubePlayer$PlayerStyle_MINIMAL_b353fd8017e5fb64abc92a1b7be32939());
        safedk_YouTubePlayer_setPlaybackEventListener_02e5dd8dcf56bdc0d30b374245a47e76(this.youTubeBridge.getPlayer(), new YouTubePlayer.PlaybackEventListener() {
            @Override
            public final void onPlaying() {
                Utils.assertRunningOnMainThread();
                // The state callbacks overwrite PlayerState with the latest event only, so no
                // history is kept; only stop and buffering do anything more.
                YouTubeInitListener.this.youTubeBridge.setPlayerState(DraraTixOfferViewerActivity.PlayerState.PLAYING);
            }

            @Override
            public final void onPaused() {
                Utils.assertRunningOnMainThread();
                YouTubeInitListener.this.youTubeBridge.setPlayerState(DraraTixOfferViewerActivity.PlayerState.PAUSED);
            }

            @Override
            public final void onStopped() {
                Utils.assertRunningOnMainThread();
                YouTubeInitListener.this.youTubeBridge.setPlayerState(DraraTixOfferViewerActivity.PlayerState.STOPPED);
                // The view is removed only when playback stops exactly at the end, with position
                // equal to duration and above zero. At 30000 of 30000 ms the view goes; at 12000
                // of 30000 it stays. When both wrappers return 0 for a disabled package, 0 == 0
                // passes but the > 0 test fails, so nothing is removed.
                if (safedk_YouTubePlayer_getCurrentTimeMillis_9654a90c350d99cd17e27a1bcdddfd7e(YouTubeInitListener.this.youTubeBridge.getPlayer()) == safedk_YouTubePlayer_getDurationMillis_7e8579e6f835569df7be5077693ee725(YouTubeInitListener.this.youTubeBridge.getPlayer()) && safedk_YouTubePlayer_getCurrentTimeMillis_9654a90c350d99cd17e27a1bcdddfd7e(YouTubeInitListener.this.youTubeBridge.getPlayer()) > 0) {
                    YouTubeInitListener.this.youTubeBridge.activity.removePlayerView();
                }
            }

            @Override
            public final void onBuffering(boolean z) {
                Utils.assertRunningOnMainThread();
                YouTubeInitListener.this.youTubeBridge.setPlayerState(DraraTixOfferViewerActivity.PlayerState.BUFFERING);
                // Buffering with no network counts as failure: playback is paused and the activity
                // goes to access$4300. With network, only the BUFFERING state is recorded.
                if (!Utils.isNetworkAvailable(YouTubeInitListener.this.youTubeBridge.activity)) {
                    safedk_YouTubePlayer_pause_f4a9d31fa3769910762398d7787bcea8(YouTubeInitListener.this.youTubeBridge.getPlayer());
                    DraraTixOfferViewerActivity.access$4300(YouTubeInitListener.this.youTubeBridge.activity, YouTubeInitListener.this.youTubeBridge.activity);
                }
            }

            // This and the duration wrapper return 0 without touching the player when the package
            // is disabled; otherwise they time the real getter and return its value.
            public static int safedk_YouTubePlayer_getCurrentTimeMillis_9654a90c350d99cd17e27a1bcdddfd7e(YouTubePlayer youTubePlayer) {
                Logger.d("YouTubeAndroidPlayer|SafeDK: Call> Lcom/google/android/youtube/player/YouTubePlayer;->getCurrentTimeMillis()I");
                if (!DexBridge.isSDKEnabled("com.google.android.youtube.player")) {
                    return 0;
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.google.android.youtube.player", "Lcom/google/android/youtube/player/YouTubePlayer;->getCurrentTimeMillis()I");
                int currentTimeMillis = youTubePlayer.getCurrentTimeMillis();
                instance.stopMeasure("Lcom/google/android/youtube/player/YouTubePlayer;->getCurrentTimeMillis()I");
                return currentTimeMillis;
            }

			// Seeks are ignored, so PlayerState changes only through the other callbacks.
			@Override
			public final void onSeekTo(int i) {
			}

			public static int safedk_YouTubePlayer_getDurationMillis_7e8579e6f835569df7be5077693ee725(YouTubePlayer youTubePlayer) {
                Logger.d("YouTubeAndroidPlayer|SafeDK: Call> Lcom/google/android/youtube/player/YouTubePlayer;->getDurationMillis()I");
                if (!DexBridge.isSDKEnabled("com.google.android.youtube.player")) {
                    return 0;
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.google.android.youtube.player", "Lcom/google/android/youtube/player/YouTubePlayer;->getDurationMillis()I");
                int durationMillis = youTubePlayer.getDurationMillis();
                instance.stopMeasure("Lcom/google/android/youtube/player/YouTubePlayer;->getDurationMillis()I");
                return durationMillis;
            }

            // When the package is disabled, pause() is never invoked, yet access$4300 still runs
            // in onBuffering.
            public static void safedk_YouTubePlayer_pause_f4a9d31fa3769910762398d7787bcea8(YouTubePlayer youTubePlayer) {
                Logger.d("YouTubeAndroidPlayer|SafeDK: Call> Lcom/google/android/youtube/player/YouTubePlayer;->pause()V");
                if (!DexBridge.isSDKEnabled("com.google.android.youtube.player")) {
                    return;
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.google.android.youtube.player", "Lcom/google/android/youtube/player/YouTubePlayer;->pause()V");
                youTubePlayer.pause();
                instance.stopMeasure("Lcom/google/android/youtube/player/YouTubePlayer;->pause()V");
            }
        });
        safedk_YouTubePlayer_setPlayerStateChangeListener_d9fdb1e6272a4e11d4037dd59f615834(this.youTubeBridge.getPlayer(), new YouTubePlayer.PlayerStateChangeListener() {
            // Read only by the onError log line; it starts as UNINITIALIZED and is overwritten by
            // each tracked callback.
            String status = "UNINITIALIZED";

            @Override
            public final void onLoaded(String str) {
                Utils.assertRunningOnMainThread();
                // Playback starts as soon as a video loads, with no user action; for an id x the
                // status becomes "LOADED x".
                this.status = String.format("LOADED %s", new Object[]{str});
                safedk_YouTubePlayer_play_8204bb2964da47b940f1bfba3f661a12(YouTubeInitListener.this.youTubeBridge.getPlayer());
            }

            // When the package is disabled, play() is skipped silently and a loaded video stays
            // unplayed.
            public static void safedk_YouTubePlayer_play_8204bb2964da47b940f1bfba3f661a12(YouTubePlayer youTubePlayer) {
                Logger.d("YouTubeAndroidPlayer|SafeDK: Call> Lcom/google/android/youtube/player/YouTubePlayer;->play()V");
                if (!DexBridge.isSDKEnabled("com.google.android.youtube.player")) {
                    return;
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.google.android.youtube.player", "Lcom/google/android/youtube/player/YouTubePlayer;->play()V");
                youTubePlayer.play();
                instance.stopMeasure("Lcom/google/android/youtube/player/YouTubePlayer;->play()V");
            }

            @Override
            public final void onAdStarted() {
                Utils.assertRunningOnMainThread();
                this.status = "AD_STARTED";
            }

            @Override
            public final void onError(YouTubePlayer.ErrorReason errorReason) {
                Utils.assertRunningOnMainThread();
                // String concatenation gives a status like "ERROR (reason)", and the log line adds
                // the offer id.
                this.status = "ERROR (" + errorReason + ")";
                DraraTixLog.e("Error playing youtube offer:  " + YouTubeInitListener.this.youTubeBridge.activity.offer.getId() + ". player status: " + this.status);
                // Passes the activity as both arguments, like the other failure paths in this
                // class.
                DraraTixOfferViewerActivity.access$4300(YouTubeInitListener.this.youTubeBridge.activity, YouTubeInitListener.this.youTubeBridge.activity);
            }

            @Override
            public final void onLoading() {
                Utils.assertRunningOnMainThread();
                this.status = "LOADING";
            }

            @Override
            public final void onVideoEnded() {
                Utils.assertRunningOnMainThread();
                this.status = "VIDEO_ENDED";
            }

			// Leaves status unchanged, so after a start it still shows the last value, such as the
			// LOADED text.
			@Override
			public final void onVideoStarted() {
			}

        });
        // A null id skips both adding the view and loading a video, but access$5200 below still
        // runs.
        String videoId = this.youTubeBridge.getVideoId();
        DraraTixLog.d("Player is ready. Curent _videoID: ".concat(String.valueOf(videoId)));
        if (videoId != null) {
            DraraTixLog.v("Video id set to " + videoId + ". Playing");
            RelativeLayout relativeLayout = this.youTubeBridge.activity.rootLayout;
            YouTubePlayerView playerView = this.youTubeBridge.playerView;
            // The view is added only when the bridge holds one; loadVideo is called either way.
            if (playerView != null) {
                // Per the Android API, addView throws if playerView already has a parent, so this
                // path can add a given view only once.
                relativeLayout.addView(playerView);
            }
            safedk_YouTubePlayer_loadVideo_fbe5e480b329d05294041d8ef8c77644(this.youTubeBridge.getPlayer(), videoId);
        }
        // Runs on every successful initialization, after the listeners are attached and any video
        // load was requested.
        DraraTixOfferViewerActivity.access$5200(this.youTubeBridge.activity);
    }

    /**
     * When the package is disabled, the load is skipped, so nothing triggers the onLoaded-to-play
     * step.
     */
    public static void safedk_YouTubePlayer_loadVideo_fbe5e480b329d05294041d8ef8c77644(YouTubePlayer youTubePlayer, String str) {
        Logger.d("YouTubeAndroidPlayer|SafeDK: Call> Lcom/google/android/youtube/player/YouTubePlayer;->loadVideo(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.google.android.youtube.player")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.android.youtube.player", "Lcom/google/android/youtube/player/YouTubePlayer;->loadVideo(Ljava/lang/String;)V");
        youTubePlayer.loadVideo(str);
        instance.stopMeasure("Lcom/google/android/youtube/player/YouTubePlayer;->loadVideo(Ljava/lang/String;)V");
    }

	/**
	 * Unlike the other handlers, this one does not assert the main thread, and any init failure
	 * cancels the offer instead of going through access$4300.
	 */
	@Override
	public final void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        DraraTixLog.v("YouTube player failed to load!");
        this.youTubeBridge.activity.cancelOffer();
    }

	/**
	 * Each remaining static helper follows one pattern. It logs the call and returns early when
	 * DexBridge.isSDKEnabled is false. Otherwise it wraps the player call in startMeasure and
	 * stopMeasure using the same method string.
	 */
	public static void safedk_YouTubePlayer_setPlaybackEventListener_02e5dd8dcf56bdc0d30b374245a47e76(YouTubePlayer youTubePlayer, YouTubePlayer.PlaybackEventListener playbackEventListener) {
        Logger.d("YouTubeAndroidPlayer|SafeDK: Call> Lcom/google/android/youtube/player/YouTubePlayer;->setPlaybackEventListener(Lcom/google/android/youtube/player/YouTubePlayer$PlaybackEventListener;)V");
        if (!DexBridge.isSDKEnabled("com.google.android.youtube.player")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.android.youtube.player", "Lcom/google/android/youtube/player/YouTubePlayer;->setPlaybackEventListener(Lcom/google/android/youtube/player/YouTubePlayer$PlaybackEventListener;)V");
        youTubePlayer.setPlaybackEventListener(playbackEventListener);
        instance.stopMeasure("Lcom/google/android/youtube/player/YouTubePlayer;->setPlaybackEventListener(Lcom/google/android/youtube/player/YouTubePlayer$PlaybackEventListener;)V");
    }

	public static void safedk_YouTubePlayer_setPlayerStateChangeListener_d9fdb1e6272a4e11d4037dd59f615834(YouTubePlayer youTubePlayer, YouTubePlayer.PlayerStateChangeListener playerStateChangeListener) {
        Logger.d("YouTubeAndroidPlayer|SafeDK: Call> Lcom/google/android/youtube/player/YouTubePlayer;->setPlayerStateChangeListener(Lcom/google/android/youtube/player/YouTubePlayer$PlayerStateChangeListener;)V");
        if (!DexBridge.isSDKEnabled("com.google.android.youtube.player")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.android.youtube.player", "Lcom/google/android/youtube/player/YouTubePlayer;->setPlayerStateChangeListener(Lcom/google/android/youtube/player/YouTubePlayer$PlayerStateChangeListener;)V");
        youTubePlayer.setPlayerStateChangeListener(playerStateChangeListener);
        instance.stopMeasure("Lcom/google/android/youtube/player/YouTubePlayer;->setPlayerStateChangeListener(Lcom/google/android/youtube/player/YouTubePlayer$PlayerStateChangeListener;)V");
    }

	public static void safedk_YouTubePlayer_setPlayerStyle_8feeff41734e8d7d038e77f980a4f633(YouTubePlayer youTubePlayer, YouTubePlayer.PlayerStyle playerStyle) {
        Logger.d("YouTubeAndroidPlayer|SafeDK: Call> Lcom/google/android/youtube/player/YouTubePlayer;->setPlayerStyle(Lcom/google/android/youtube/player/YouTubePlayer$PlayerStyle;)V");
        if (!DexBridge.isSDKEnabled("com.google.android.youtube.player")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.android.youtube.player", "Lcom/google/android/youtube/player/YouTubePlayer;->setPlayerStyle(Lcom/google/android/youtube/player/YouTubePlayer$PlayerStyle;)V");
        youTubePlayer.setPlayerStyle(playerStyle);
        instance.stopMeasure("Lcom/google/android/youtube/player/YouTubePlayer;->setPlayerStyle(Lcom/google/android/youtube/player/YouTubePlayer$PlayerStyle;)V");
    }

	/**
	 * Returns a DexBridge empty object instead of MINIMAL when the package is disabled; reading
	 * the static enum field needs no player instance.
	 */
	public static YouTubePlayer.PlayerStyle safedk_getSField_YouTubePlayer$PlayerStyle_MINIMAL_b353fd8017e5fb64abc92a1b7be32939() {
        Logger.d("YouTubeAndroidPlayer|SafeDK: SField> Lcom/google/android/youtube/player/YouTubePlayer$PlayerStyle;->MINIMAL:Lcom/google/android/youtube/player/YouTubePlayer$PlayerStyle;");
        if (!DexBridge.isSDKEnabled("com.google.android.youtube.player")) {
            return (YouTubePlayer.PlayerStyle) DexBridge.generateEmptyObject("Lcom/google/android/youtube/player/YouTubePlayer$PlayerStyle;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.android.youtube.player", "Lcom/google/android/youtube/player/YouTubePlayer$PlayerStyle;->MINIMAL:Lcom/google/android/youtube/player/YouTubePlayer$PlayerStyle;");
        YouTubePlayer.PlayerStyle playerStyle = YouTubePlayer.PlayerStyle.MINIMAL;
        instance.stopMeasure("Lcom/google/android/youtube/player/YouTubePlayer$PlayerStyle;->MINIMAL:Lcom/google/android/youtube/player/YouTubePlayer$PlayerStyle;");
        return playerStyle;
    }

	YouTubeInitListener(DraraTixOfferViewerActivity.YouTubeBridge youTubeBridge) {
        this.youTubeBridge = youTubeBridge;
	}
}
