/* Stand-in for the ExoPlayer 2 library (com.google.android.exoplayer2, not served by Maven Central here),
 * written from its only callers, the Facebook Audience Network ExoPlayer view
 * com/facebook/ads/internal/view/d/c/a.java and a$1.java: called members only.
 * No media is decoded: the player keeps what it is given (listeners, play-when-ready, surface, volume, the
 * prepared source, seeks) and answers from it; position and duration stay 0 and nothing is buffered, since
 * nothing plays. A test can drive the caller through the listeners it registered. */
package com.google.android.exoplayer2;

import android.view.Surface;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {
    final List<ExoPlayer.EventListener> listeners = new CopyOnWriteArrayList<ExoPlayer.EventListener>();
    VideoListener videoListener;
    MediaSource mediaSource;
    Surface surface;
    float volume = 1.0f;
    private boolean playWhenReady;
    private long positionMs;

    public interface VideoListener {
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();

        void onVideoTracksDisabled();
    }

    SimpleExoPlayer() {
    }

    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    public void addListener(ExoPlayer.EventListener listener) {
        listeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        // Unlike ExoPlayer, no listener gets onPlayerStateChanged for this change.
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    public long getCurrentPosition() {
        return positionMs;
    }

    public long getDuration() {
        return 0L;
    }

    public int getBufferedPercentage() {
        return 0;
    }

    /** No audio track is opened: 0, the value of no session. */
    public int getAudioSessionId() {
        return 0;
    }

    public void seekToDefaultPosition() {
        positionMs = 0L;
    }

    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void stop() {
        // ExoPlayer's stop keeps play-when-ready and goes idle, but this stub only clears
        // play-when-ready.
        playWhenReady = false;
    }

    public void release() {
        listeners.clear();
        videoListener = null;
        surface = null;
    }
}
