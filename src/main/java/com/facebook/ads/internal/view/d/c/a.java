/*
 * Plays one video inside a TextureView through an ExoPlayer SimpleExoPlayer and keeps its playback
 * state as values of type d. Each override declared on the class, and each static helper, first
 * logs, then asks DexBridge.isSDKEnabled whether its package is enabled and returns a fallback
 * value if not. Otherwise it times the work with StartTimeStats and hands it to a matching ...Impl
 * method or a single library call. setup builds the player and its media source, and the
 * SurfaceTexture callbacks attach and detach the output Surface. onPlayerStateChangedImpl turns
 * player states into state changes and applies any pending seek and volume, while the shared state
 * and targetState fields let a pause caused by focus or surface loss be undone by a later start.
 */
package com.facebook.ads.internal.view.d.c;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.MediaController;

import com.facebook.ads.AdSettings;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

@TargetApi(14)
public class a extends TextureView implements TextureView.SurfaceTextureListener, c, ExoPlayer.EventListener, SimpleExoPlayer.VideoListener {
    /**
     * Assigned only by initTag from the static initializer, and only when the com.facebook.ads
     * package is enabled; otherwise it stays null.
     */
    private static String TAG;
    /**
     * Milliseconds between playStartTimeMs and a STATE_READY callback. onPlayerStateChangedImpl
     * sets it only while playStartTimeMs is non-zero; it is 0 until then.
     */
    private long initialBufferTime;
    /**
     * Null before setupImpl builds a player, and null again after stopImpl or releasePlayerImpl
     * releases it.
     */
    @Nullable
    private SimpleExoPlayer player;
    /**
     * Wraps the view's SurfaceTexture for the player. It is created in
     * onSurfaceTextureAvailableImpl, and released and cleared when the texture is destroyed or the
     * player is released.
     */
    private Surface surface;
    /**
     * Current playback state. It is changed only through setVideoStateImpl, so the listener hears
     * of each change once.
     */
    private d state = d.a;
    /**
     * State to return to after an interruption. startImpl sets it to d.d. Focus or surface loss
     * sets it to d.d in full screen, or to the current state otherwise. stopImpl and the
     * STATE_READY auto-start reset it to d.a.
     */
    private d targetState = d.a;
    /**
     * Kept so that startImpl can call setup again after stopImpl has released the player.
     */
    private Uri videoUri;
    /**
     * When non-empty and test mode is off, initPlayerImpl does not build or prepare the extractor
     * media source.
     */
    private String videoMpdUrl;
    /**
     * Last size reported by onVideoSizeChangedImpl, 0 until the first report. While either value
     * is 0, onMeasureImpl keeps the getDefaultSize result.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Receives a(state) for each state change and a(before, after) positions after a seek; set
     * through setVideoStateChangeListener.
     */
    private e stateListener;
    /**
     * Read when the player is built, to decide whether a MediaController is created. It is also
     * read on focus or surface loss, where true makes targetState d.d so playback resumes
     * afterwards.
     */
    private boolean fullScreen = false;
    /**
     * Anchor for the MediaController. initPlayerImpl reads it only while building the player, so
     * it must be set before setup to take effect as the anchor.
     */
    private View controlsAnchorView;
    /**
     * Created only in initPlayerImpl while fullScreen is true, and set to null by
     * releasePlayerImpl, so the touch handlers must allow null.
     */
    private MediaController mediaController;
    /**
     * Volume for the player, defaulting to full (1.0). It is re-applied on every STATE_READY
     * callback.
     */
    private float requestedVolume = 1.0f;
    /**
     * Start reference for initialBufferTime; while it is 0, no buffer time is computed.
     */
    private long playStartTimeMs;
    /**
     * Seek position in ms, stored while no player exists. At STATE_READY it is applied and reset
     * to 0, but only if it lies strictly between 0 and the duration.
     */
    private long pendingSeekPosition;
    /**
     * Set whenever the state becomes d.d, and cleared on STATE_ENDED and in releasePlayerImpl. At
     * STATE_READY, a player halted at a non-zero position after reaching d.d gives d.e; other
     * non-playing READY cases give d.c.
     */
    private boolean autoStartPending = false;
    /**
     * Position before the last seekToImpl, or -1 when there is none. The next STATE_BUFFERING
     * reports it to stateListener together with the new position, then resets it to -1.
     */
    private int seekPositionOnResume = -1;
    /**
     * Created on the constructing thread, so it binds to that thread's Looper; initPlayerImpl
     * passes it to DefaultTrackSelector as its event handler.
     */
    private Handler handler = new Handler();

    static {
        // Runs once when the class loads. TAG is set only inside the enabled branch, between
        // StartTimeStats start and stop measurements keyed by the class initializer's signature.
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.facebook.ads")) {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;-><clinit>()V");
            initTag();
            stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;-><clinit>()V");
        }
    }

    /**
     * Like every static ExoPlayer helper below, this logs the call and returns a fallback (here
     * null) when DexBridge reports com.google.android.exoplayer disabled. Otherwise it times the
     * single library call with StartTimeStats. initPlayerImpl uses the meter twice: for track
     * selection, and as the data source's TransferListener.
     */
    public static DefaultBandwidthMeter createDefaultBandwidthMeter() {
        Logger.d("ExoPlayer|SafeDK: Call> Lcom/google/android/exoplayer2/upstream/DefaultBandwidthMeter;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.google.android.exoplayer")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.android.exoplayer", "Lcom/google/android/exoplayer2/upstream/DefaultBandwidthMeter;-><init>()V");
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        stats.stopMeasure("Lcom/google/android/exoplayer2/upstream/DefaultBandwidthMeter;-><init>()V");
        return bandwidthMeter;
    }

    /**
     * Wraps the adaptive video track selection factory around the given meter, so the selected
     * video quality can follow measured bandwidth; returns null when the package is disabled.
     */
    public static AdaptiveVideoTrackSelection.Factory createAdaptiveVideoTrackSelectionFactory(BandwidthMeter bandwidthMeter) {
        Logger.d("ExoPlayer|SafeDK: Call> Lcom/google/android/exoplayer2/trackselection/AdaptiveVideoTrackSelection$Factory;-><init>(Lcom/google/android/exoplayer2/upstream/BandwidthMeter;)V");
        if (!DexBridge.isSDKEnabled("com.google.android.exoplayer")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.android.exoplayer", "Lcom/google/android/exoplayer2/trackselection/AdaptiveVideoTrackSelection$Factory;-><init>(Lcom/google/android/exoplayer2/upstream/BandwidthMeter;)V");
        AdaptiveVideoTrackSelection.Factory factory = new AdaptiveVideoTrackSelection.Factory(bandwidthMeter);
        stats.stopMeasure("Lcom/google/android/exoplayer2/trackselection/AdaptiveVideoTrackSelection$Factory;-><init>(Lcom/google/android/exoplayer2/upstream/BandwidthMeter;)V");
        return factory;
    }

    /**
     * The handler argument is where the selector posts its events; initPlayerImpl passes the field
     * handler, bound to the constructing thread.
     */
    public static DefaultTrackSelector createDefaultTrackSelector(Handler eventHandler, TrackSelection.Factory adaptiveVideoTrackSelectionFactory) {
        Logger.d("ExoPlayer|SafeDK: Call> Lcom/google/android/exoplayer2/trackselection/DefaultTrackSelector;-><init>(Landroid/os/Handler;Lcom/google/android/exoplayer2/trackselection/TrackSelection$Factory;)V");
        if (!DexBridge.isSDKEnabled("com.google.android.exoplayer")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.android.exoplayer", "Lcom/google/android/exoplayer2/trackselection/DefaultTrackSelector;-><init>(Landroid/os/Handler;Lcom/google/android/exoplayer2/trackselection/TrackSelection$Factory;)V");
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(eventHandler, adaptiveVideoTrackSelectionFactory);
        stats.stopMeasure("Lcom/google/android/exoplayer2/trackselection/DefaultTrackSelector;-><init>(Landroid/os/Handler;Lcom/google/android/exoplayer2/trackselection/TrackSelection$Factory;)V");
        return trackSelector;
    }

    /**
     * Uses the library's default buffering thresholds; returns null when disabled.
     */
    public static DefaultLoadControl createDefaultLoadControl() {
        Logger.d("ExoPlayer|SafeDK: Call> Lcom/google/android/exoplayer2/DefaultLoadControl;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.google.android.exoplayer")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.android.exoplayer", "Lcom/google/android/exoplayer2/DefaultLoadControl;-><init>()V");
        DefaultLoadControl loadControl = new DefaultLoadControl();
        stats.stopMeasure("Lcom/google/android/exoplayer2/DefaultLoadControl;-><init>()V");
        return loadControl;
    }

    /**
     * Builds the player from the selector and load control. When the package is disabled it
     * returns null, and the later player helpers, gated by the same package check, return before
     * touching that null.
     */
    public static SimpleExoPlayer createSimpleExoPlayer(Context context, TrackSelector trackSelector,
                                                        LoadControl loadControl) {
        Logger.d("ExoPlayer|SafeDK: Call> Lcom/google/android/exoplayer2/ExoPlayerFactory;->newSimpleInstance(Landroid/content/Context;Lcom/google/android/exoplayer2/trackselection/TrackSelector;Lcom/google/android/exoplayer2/LoadControl;)Lcom/google/android/exoplayer2/SimpleExoPlayer;");
        if (!DexBridge.isSDKEnabled("com.google.android.exoplayer")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.android.exoplayer", "Lcom/google/android/exoplayer2/ExoPlayerFactory;->newSimpleInstance(Landroid/content/Context;Lcom/google/android/exoplayer2/trackselection/TrackSelector;Lcom/google/android/exoplayer2/LoadControl;)Lcom/google/android/exoplayer2/SimpleExoPlayer;");
        SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(context, trackSelector, loadControl);
        stats.stopMeasure("Lcom/google/android/exoplayer2/ExoPlayerFactory;->newSimpleInstance(Landroid/content/Context;Lcom/google/android/exoplayer2/trackselection/TrackSelector;Lcom/google/android/exoplayer2/LoadControl;)Lcom/google/android/exoplayer2/SimpleExoPlayer;");
        return player;
    }

    /**
     * Static read of the private player field, used by the MediaPlayerControl adapter so it reads
     * whichever player is current at call time. Returns null when com.facebook.ads is disabled.
     */
    static SimpleExoPlayer getPlayer(a view) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->a(Lcom/facebook/ads/internal/view/d/c/a;)Lcom/google/android/exoplayer2/SimpleExoPlayer;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->a(Lcom/facebook/ads/internal/view/d/c/a;)Lcom/google/android/exoplayer2/SimpleExoPlayer;");
        SimpleExoPlayer player = view.player;
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->a(Lcom/facebook/ads/internal/view/d/c/a;)Lcom/google/android/exoplayer2/SimpleExoPlayer;");
        return player;
    }

    /**
     * Registers this view for video size and first-frame callbacks; does nothing when the package
     * is disabled.
     */
    public static void setPlayerVideoListener(SimpleExoPlayer player, SimpleExoPlayer.VideoListener videoListener) {
        Logger.d("ExoPlayer|SafeDK: Call> Lcom/google/android/exoplayer2/SimpleExoPlayer;->setVideoListener(Lcom/google/android/exoplayer2/SimpleExoPlayer$VideoListener;)V");
        if (!DexBridge.isSDKEnabled("com.google.android.exoplayer")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.android.exoplayer", "Lcom/google/android/exoplayer2/SimpleExoPlayer;->setVideoListener(Lcom/google/android/exoplayer2/SimpleExoPlayer$VideoListener;)V");
        player.setVideoListener(videoListener);
        stats.stopMeasure("Lcom/google/android/exoplayer2/SimpleExoPlayer;->setVideoListener(Lcom/google/android/exoplayer2/SimpleExoPlayer$VideoListener;)V");
    }

    /**
     * Adds an ExoPlayer.EventListener so that state, error, loading and timeline callbacks reach
     * the view; does nothing when disabled.
     */
    public static void addPlayerListener(SimpleExoPlayer player, ExoPlayer.EventListener listener) {
        Logger.d("ExoPlayer|SafeDK: Call> Lcom/google/android/exoplayer2/SimpleExoPlayer;->addListener(Lcom/google/android/exoplayer2/ExoPlayer$EventListener;)V");
        if (!DexBridge.isSDKEnabled("com.google.android.exoplayer")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.android.exoplayer", "Lcom/google/android/exoplayer2/SimpleExoPlayer;->addListener(Lcom/google/android/exoplayer2/ExoPlayer$EventListener;)V");
        player.addListener(listener);
        stats.stopMeasure("Lcom/google/android/exoplayer2/SimpleExoPlayer;->addListener(Lcom/google/android/exoplayer2/ExoPlayer$EventListener;)V");
    }

    /**
     * playWhenReady is the player's play switch: true plays once ready, false holds the current
     * position. Does nothing when disabled.
     */
    public static void setPlayerPlayWhenReady(SimpleExoPlayer player, boolean playWhenReady) {
        Logger.d("ExoPlayer|SafeDK: Call> Lcom/google/android/exoplayer2/SimpleExoPlayer;->setPlayWhenReady(Z)V");
        if (!DexBridge.isSDKEnabled("com.google.android.exoplayer")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.android.exoplayer", "Lcom/google/android/exoplayer2/SimpleExoPlayer;->setPlayWhenReady(Z)V");
        player.setPlayWhenReady(playWhenReady);
        stats.stopMeasure("Lcom/google/android/exoplayer2/SimpleExoPlayer;->setPlayWhenReady(Z)V");
    }

    /**
     * Starts loading the given media source; state callbacks such as buffering and ready follow
     * later through the registered listener.
     */
    public static void preparePlayer(SimpleExoPlayer player, MediaSource mediaSource) {
        Logger.d("ExoPlayer|SafeDK: Call> Lcom/google/android/exoplayer2/SimpleExoPlayer;->prepare(Lcom/google/android/exoplayer2/source/MediaSource;)V");
        if (!DexBridge.isSDKEnabled("com.google.android.exoplayer")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.android.exoplayer", "Lcom/google/android/exoplayer2/SimpleExoPlayer;->prepare(Lcom/google/android/exoplayer2/source/MediaSource;)V");
        player.prepare(mediaSource);
        stats.stopMeasure("Lcom/google/android/exoplayer2/SimpleExoPlayer;->prepare(Lcom/google/android/exoplayer2/source/MediaSource;)V");
    }

    /**
     * Position in ms as a long. Returns 0 when disabled, and getCurrentPositionImpl narrows the
     * result to int.
     */
    public static long getPlayerPosition(SimpleExoPlayer player) {
        Logger.d("ExoPlayer|SafeDK: Call> Lcom/google/android/exoplayer2/SimpleExoPlayer;->getCurrentPosition()J");
        if (!DexBridge.isSDKEnabled("com.google.android.exoplayer")) {
            return 0L;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.android.exoplayer", "Lcom/google/android/exoplayer2/SimpleExoPlayer;->getCurrentPosition()J");
        long position = player.getCurrentPosition();
        stats.stopMeasure("Lcom/google/android/exoplayer2/SimpleExoPlayer;->getCurrentPosition()J");
        return position;
    }

    /**
     * Duration in ms as the player reports it, or 0 when disabled. STATE_READY compares
     * pendingSeekPosition against this value.
     */
    public static long getPlayerDuration(SimpleExoPlayer player) {
        Logger.d("ExoPlayer|SafeDK: Call> Lcom/google/android/exoplayer2/SimpleExoPlayer;->getDuration()J");
        if (!DexBridge.isSDKEnabled("com.google.android.exoplayer")) {
            return 0L;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.android.exoplayer", "Lcom/google/android/exoplayer2/SimpleExoPlayer;->getDuration()J");
        long duration = player.getDuration();
        stats.stopMeasure("Lcom/google/android/exoplayer2/SimpleExoPlayer;->getDuration()J");
        return duration;
    }

    /**
     * Used at STATE_ENDED when playback was not requested, so the player rewinds to its default
     * position.
     */
    public static void seekPlayerToDefault(SimpleExoPlayer player) {
        Logger.d("ExoPlayer|SafeDK: Call> Lcom/google/android/exoplayer2/SimpleExoPlayer;->seekToDefaultPosition()V");
        if (!DexBridge.isSDKEnabled("com.google.android.exoplayer")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.android.exoplayer", "Lcom/google/android/exoplayer2/SimpleExoPlayer;->seekToDefaultPosition()V");
        player.seekToDefaultPosition();
        stats.stopMeasure("Lcom/google/android/exoplayer2/SimpleExoPlayer;->seekToDefaultPosition()V");
    }

    /**
     * Seeks to an absolute position in ms; does nothing when disabled.
     */
    public static void seekPlayerTo(SimpleExoPlayer player, long positionMs) {
        Logger.d("ExoPlayer|SafeDK: Call> Lcom/google/android/exoplayer2/SimpleExoPlayer;->seekTo(J)V");
        if (!DexBridge.isSDKEnabled("com.google.android.exoplayer")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.android.exoplayer", "Lcom/google/android/exoplayer2/SimpleExoPlayer;->seekTo(J)V");
        player.seekTo(positionMs);
        stats.stopMeasure("Lcom/google/android/exoplayer2/SimpleExoPlayer;->seekTo(J)V");
    }

    /**
     * Passing null detaches the output, as onSurfaceTextureDestroyedImpl does once its Surface is
     * released.
     */
    public static void setPlayerVideoSurface(SimpleExoPlayer player, Surface surface) {
        Logger.d("ExoPlayer|SafeDK: Call> Lcom/google/android/exoplayer2/SimpleExoPlayer;->setVideoSurface(Landroid/view/Surface;)V");
        if (!DexBridge.isSDKEnabled("com.google.android.exoplayer")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.android.exoplayer", "Lcom/google/android/exoplayer2/SimpleExoPlayer;->setVideoSurface(Landroid/view/Surface;)V");
        player.setVideoSurface(surface);
        stats.stopMeasure("Lcom/google/android/exoplayer2/SimpleExoPlayer;->setVideoSurface(Landroid/view/Surface;)V");
    }

    /**
     * Sets the player's gain. setRequestedVolumeImpl calls it only outside states d.a and d.b.
     */
    public static void setPlayerVolume(SimpleExoPlayer player, float volume) {
        Logger.d("ExoPlayer|SafeDK: Call> Lcom/google/android/exoplayer2/SimpleExoPlayer;->setVolume(F)V");
        if (!DexBridge.isSDKEnabled("com.google.android.exoplayer")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.android.exoplayer", "Lcom/google/android/exoplayer2/SimpleExoPlayer;->setVolume(F)V");
        player.setVolume(volume);
        stats.stopMeasure("Lcom/google/android/exoplayer2/SimpleExoPlayer;->setVolume(F)V");
    }

    /**
     * Stops playback and loading. stopImpl calls it before releasePlayerInstance, whereas
     * releasePlayerImpl releases without stopping.
     */
    public static void stopPlayer(SimpleExoPlayer player) {
        Logger.d("ExoPlayer|SafeDK: Call> Lcom/google/android/exoplayer2/SimpleExoPlayer;->stop()V");
        if (!DexBridge.isSDKEnabled("com.google.android.exoplayer")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.android.exoplayer", "Lcom/google/android/exoplayer2/SimpleExoPlayer;->stop()V");
        player.stop();
        stats.stopMeasure("Lcom/google/android/exoplayer2/SimpleExoPlayer;->stop()V");
    }

    /**
     * Frees the player's resources. Both callers set the field to null right after, so later code
     * sees no player.
     */
    public static void releasePlayerInstance(SimpleExoPlayer player) {
        Logger.d("ExoPlayer|SafeDK: Call> Lcom/google/android/exoplayer2/SimpleExoPlayer;->release()V");
        if (!DexBridge.isSDKEnabled("com.google.android.exoplayer")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.android.exoplayer", "Lcom/google/android/exoplayer2/SimpleExoPlayer;->release()V");
        player.release();
        stats.stopMeasure("Lcom/google/android/exoplayer2/SimpleExoPlayer;->release()V");
    }

    /**
     * Builds the user-agent string from the given application name. When disabled it returns
     * whatever DexBridge.generateEmptyObject yields for String.
     */
    public static String getUserAgent(Context context, String applicationName) {
        Logger.d("ExoPlayer|SafeDK: Call> Lcom/google/android/exoplayer2/util/Util;->getUserAgent(Landroid/content/Context;Ljava/lang/String;)Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.google.android.exoplayer")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.android.exoplayer", "Lcom/google/android/exoplayer2/util/Util;->getUserAgent(Landroid/content/Context;Ljava/lang/String;)Ljava/lang/String;");
        String userAgent = Util.getUserAgent(context, applicationName);
        stats.stopMeasure("Lcom/google/android/exoplayer2/util/Util;->getUserAgent(Landroid/content/Context;Ljava/lang/String;)Ljava/lang/String;");
        return userAgent;
    }

    /**
     * Creates the factory that opens the video URI. The listener passed here receives transfer
     * events; initPlayerImpl routes them to the bandwidth meter.
     */
    public static DefaultDataSourceFactory createDefaultDataSourceFactory(Context context,
                                                                          String userAgent, TransferListener listener) {
        Logger.d("ExoPlayer|SafeDK: Call> Lcom/google/android/exoplayer2/upstream/DefaultDataSourceFactory;-><init>(Landroid/content/Context;Ljava/lang/String;Lcom/google/android/exoplayer2/upstream/TransferListener;)V");
        if (!DexBridge.isSDKEnabled("com.google.android.exoplayer")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.android.exoplayer", "Lcom/google/android/exoplayer2/upstream/DefaultDataSourceFactory;-><init>(Landroid/content/Context;Ljava/lang/String;Lcom/google/android/exoplayer2/upstream/TransferListener;)V");
        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(context, userAgent, listener);
        stats.stopMeasure("Lcom/google/android/exoplayer2/upstream/DefaultDataSourceFactory;-><init>(Landroid/content/Context;Ljava/lang/String;Lcom/google/android/exoplayer2/upstream/TransferListener;)V");
        return factory;
    }

    /**
     * Supplies the container parsers that ExtractorMediaSource uses to read the video file.
     */
    public static DefaultExtractorsFactory createDefaultExtractorsFactory() {
        Logger.d("ExoPlayer|SafeDK: Call> Lcom/google/android/exoplayer2/extractor/DefaultExtractorsFactory;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.google.android.exoplayer")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.android.exoplayer", "Lcom/google/android/exoplayer2/extractor/DefaultExtractorsFactory;-><init>()V");
        DefaultExtractorsFactory factory = new DefaultExtractorsFactory();
        stats.stopMeasure("Lcom/google/android/exoplayer2/extractor/DefaultExtractorsFactory;-><init>()V");
        return factory;
    }

    /**
     * initPlayerImpl passes null for both the handler and the event listener, so the source
     * delivers no load events of its own.
     */
    public static ExtractorMediaSource createExtractorMediaSource(Uri videoUri,
                                                                  DataSource.Factory factory, ExtractorsFactory extractorsFactory,
                                                                  Handler eventHandler, ExtractorMediaSource.EventListener eventListener) {
        Logger.d("ExoPlayer|SafeDK: Call> Lcom/google/android/exoplayer2/source/ExtractorMediaSource;-><init>(Landroid/net/Uri;Lcom/google/android/exoplayer2/upstream/DataSource$Factory;Lcom/google/android/exoplayer2/extractor/ExtractorsFactory;Landroid/os/Handler;Lcom/google/android/exoplayer2/source/ExtractorMediaSource$EventListener;)V");
        if (!DexBridge.isSDKEnabled("com.google.android.exoplayer")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.android.exoplayer", "Lcom/google/android/exoplayer2/source/ExtractorMediaSource;-><init>(Landroid/net/Uri;Lcom/google/android/exoplayer2/upstream/DataSource$Factory;Lcom/google/android/exoplayer2/extractor/ExtractorsFactory;Landroid/os/Handler;Lcom/google/android/exoplayer2/source/ExtractorMediaSource$EventListener;)V");
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(videoUri, factory, extractorsFactory, eventHandler, eventListener);
        stats.stopMeasure("Lcom/google/android/exoplayer2/source/ExtractorMediaSource;-><init>(Landroid/net/Uri;Lcom/google/android/exoplayer2/upstream/DataSource$Factory;Lcom/google/android/exoplayer2/extractor/ExtractorsFactory;Landroid/os/Handler;Lcom/google/android/exoplayer2/source/ExtractorMediaSource$EventListener;)V");
        return mediaSource;
    }

    /**
     * Used by the touch listeners. When com.facebook.ads is disabled it returns a fresh
     * MediaController on the application context instead of the field. When enabled it returns the
     * field, which may be null.
     */
    static MediaController getMediaController(a view) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->b(Lcom/facebook/ads/internal/view/d/c/a;)Landroid/widget/MediaController;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return new MediaController(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->b(Lcom/facebook/ads/internal/view/d/c/a;)Landroid/widget/MediaController;");
        MediaController controller = view.mediaController;
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->b(Lcom/facebook/ads/internal/view/d/c/a;)Landroid/widget/MediaController;");
        return controller;
    }

    /**
     * Java requires the this(...) call to come first, so beginConstruction runs as its argument
     * and logs before anything else. The measure started by startConstructionMeasure is stopped
     * here, after TextureView's constructor and the field initializers have run.
     */
    public a(Context context) {
        this(context, beginConstruction());
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;-><init>(Landroid/content/Context;)V");
    }

    /**
     * The StartTimeStats parameter is not read. startConstructionMeasure runs inside the
     * super(...) argument, so measuring starts before TextureView is constructed.
     */
    private a(Context context, StartTimeStats stats) {
        super(startConstructionMeasure(context));
    }

    // Logging and measuring have to run before the superclass constructor, so they go through these helpers.
    private static StartTimeStats beginConstruction() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;-><init>(Landroid/content/Context;)V");
        return StartTimeStats.getInstance();
    }

    /**
     * Starts measuring only if DexBridge reports the package enabled, then passes the context on
     * unchanged to TextureView.
     */
    private static Context startConstructionMeasure(Context context) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;-><init>(Landroid/content/Context;)V");
        DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/d/c/a;-><init>(Landroid/content/Context;)V");
        return context;
    }

    /**
     * Private route into initPlayerImpl, with the same enable check and timing as the public
     * methods. When disabled, setupImpl finishes without building a player.
     */
    private void initPlayer() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->c()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->c()V");
        this.initPlayerImpl();
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->c()V");
    }

    /**
     * Same gate for releasePlayerImpl; when disabled, the old player and Surface stay in place.
     */
    private void releasePlayer() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->d()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->d()V");
        this.releasePlayerImpl();
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->d()V");
    }

    /**
     * TAG becomes the simple class name of a.
     */
    static void initTag() {
        TAG = a.class.getSimpleName();
    }

    /**
     * Every state change in this class passes through this gate. When com.facebook.ads is
     * disabled, the requested change is dropped and no listener hears of it.
     */
    private void setVideoState(d state) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->setVideoState(Lcom/facebook/ads/internal/view/d/c/d;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->setVideoState(Lcom/facebook/ads/internal/view/d/c/d;)V");
        this.setVideoStateImpl(state);
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->setVideoState(Lcom/facebook/ads/internal/view/d/c/d;)V");
    }

    /**
     * Interface method a() of c; markEndedImpl moves the state to d.g.
     */
    @Override
    public void a() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->a()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->a()V");
        this.markEndedImpl();
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->a()V");
    }

    @Override
    public void a(boolean mute) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->a(Z)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->a(Z)V");
        this.onMuteChangedImpl(mute);
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->a(Z)V");
    }

    /**
     * b() of c leads to stopImpl, which releases the player, so a later start rebuilds it from
     * videoUri.
     */
    @Override
    public void b() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->b()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->b()V");
        this.stopImpl();
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->b()V");
    }

    /**
     * Returns 0 both when disabled and when no player exists, so callers cannot tell these cases
     * apart from position zero.
     */
    @Override
    public int getCurrentPosition() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->getCurrentPosition()I");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return 0;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->getCurrentPosition()I");
        int retValue = this.getCurrentPositionImpl();
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->getCurrentPosition()I");
        return retValue;
    }

    /**
     * Duration in ms narrowed to int; 0 when disabled or when there is no player.
     */
    @Override
    public int getDuration() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->getDuration()I");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return 0;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->getDuration()I");
        int retValue = this.getDurationImpl();
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->getDuration()I");
        return retValue;
    }

    /**
     * 0 when disabled, or before any STATE_READY has been measured.
     */
    @Override
    public long getInitialBufferTime() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->getInitialBufferTime()J");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return 0L;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->getInitialBufferTime()J");
        long retValue = this.getInitialBufferTimeImpl();
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->getInitialBufferTime()J");
        return retValue;
    }

    /**
     * When disabled, returns DexBridge.generateEmptyObject's value for type d instead of the state
     * field.
     */
    @Override
    public d getState() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->getState()Lcom/facebook/ads/internal/view/d/c/d;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return (d) DexBridge.generateEmptyObject("Lcom/facebook/ads/internal/view/d/c/d;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->getState()Lcom/facebook/ads/internal/view/d/c/d;");
        d retValue = this.getStateImpl();
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->getState()Lcom/facebook/ads/internal/view/d/c/d;");
        return retValue;
    }

    /**
     * Uses the same fallback as getState when disabled.
     */
    @Override
    public d getTargetState() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->getTargetState()Lcom/facebook/ads/internal/view/d/c/d;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return (d) DexBridge.generateEmptyObject("Lcom/facebook/ads/internal/view/d/c/d;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->getTargetState()Lcom/facebook/ads/internal/view/d/c/d;");
        d retValue = this.getTargetStateImpl();
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->getTargetState()Lcom/facebook/ads/internal/view/d/c/d;");
        return retValue;
    }

    /**
     * Height from the last onVideoSizeChanged; 0 when disabled or not yet known.
     */
    @Override
    public int getVideoHeight() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->getVideoHeight()I");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return 0;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->getVideoHeight()I");
        int retValue = this.getVideoHeightImpl();
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->getVideoHeight()I");
        return retValue;
    }

    @Override
    public int getVideoWidth() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->getVideoWidth()I");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return 0;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->getVideoWidth()I");
        int retValue = this.getVideoWidthImpl();
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->getVideoWidth()I");
        return retValue;
    }

    /**
     * When enabled this returns the view itself; when disabled, a new empty View on the
     * application context.
     */
    @Override
    public View getView() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->getView()Landroid/view/View;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return new View(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->getView()Landroid/view/View;");
        View retValue = this.getViewImpl();
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->getView()Landroid/view/View;");
        return retValue;
    }

    /**
     * Returns requestedVolume, not the player's gain. The two can differ when the volume was set
     * in state d.a or d.b. Returns 0.0 when disabled.
     */
    @Override
    public float getVolume() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->getVolume()F");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return 0.0F;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->getVolume()F");
        float retValue = this.getVolumeImpl();
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->getVolume()F");
        return retValue;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->onLoadingChanged(Z)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->onLoadingChanged(Z)V");
        this.onLoadingChangedImpl(isLoading);
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->onLoadingChanged(Z)V");
    }

    /**
     * When disabled, the super call meets the measure contract and the view is then forced to 0x0.
     */
    @Override
    protected void onMeasure(int measureSpecWidth, int measureSpecHeight) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->onMeasure(II)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            super.onMeasure(measureSpecWidth, measureSpecHeight);
            setMeasuredDimension(0, 0);
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->onMeasure(II)V");
        this.onMeasureImpl(measureSpecWidth, measureSpecHeight);
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->onMeasure(II)V");
    }

    /**
     * Error callback from the player; onPlayerErrorImpl moves to d.h and reports the error.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->onPlayerError(Lcom/google/android/exoplayer2/ExoPlaybackException;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->onPlayerError(Lcom/google/android/exoplayer2/ExoPlaybackException;)V");
        this.onPlayerErrorImpl(error);
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->onPlayerError(Lcom/google/android/exoplayer2/ExoPlaybackException;)V");
    }

    /**
     * The first argument is the player's playWhenReady flag. All mapping from player states to
     * state values lives in onPlayerStateChangedImpl.
     */
    @Override
    public void onPlayerStateChanged(boolean playerReady, int state) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->onPlayerStateChanged(ZI)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->onPlayerStateChanged(ZI)V");
        this.onPlayerStateChangedImpl(playerReady, state);
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->onPlayerStateChanged(ZI)V");
    }

    @Override
    public void onPositionDiscontinuity() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->onPositionDiscontinuity()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->onPositionDiscontinuity()V");
        this.onPositionDiscontinuityImpl();
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->onPositionDiscontinuity()V");
    }

    @Override
    public void onRenderedFirstFrame() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->onRenderedFirstFrame()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->onRenderedFirstFrame()V");
        this.onRenderedFirstFrameImpl();
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->onRenderedFirstFrame()V");
    }

    /**
     * TextureView calls this once its SurfaceTexture exists. initPlayerImpl also calls it directly
     * when the texture was already available.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->onSurfaceTextureAvailable(Landroid/graphics/SurfaceTexture;II)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->onSurfaceTextureAvailable(Landroid/graphics/SurfaceTexture;II)V");
        this.onSurfaceTextureAvailableImpl(surfaceTexture, width, height);
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->onSurfaceTextureAvailable(Landroid/graphics/SurfaceTexture;II)V");
    }

    /**
     * The return value goes back to TextureView. Returning false when disabled leaves the
     * SurfaceTexture for the caller to release.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->onSurfaceTextureDestroyed(Landroid/graphics/SurfaceTexture;)Z");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return false;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->onSurfaceTextureDestroyed(Landroid/graphics/SurfaceTexture;)Z");
        boolean retValue = this.onSurfaceTextureDestroyedImpl(surface);
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->onSurfaceTextureDestroyed(Landroid/graphics/SurfaceTexture;)Z");
        return retValue;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->onSurfaceTextureSizeChanged(Landroid/graphics/SurfaceTexture;II)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->onSurfaceTextureSizeChanged(Landroid/graphics/SurfaceTexture;II)V");
        this.onSurfaceTextureSizeChangedImpl(surface, width, height);
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->onSurfaceTextureSizeChanged(Landroid/graphics/SurfaceTexture;II)V");
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->onSurfaceTextureUpdated(Landroid/graphics/SurfaceTexture;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->onSurfaceTextureUpdated(Landroid/graphics/SurfaceTexture;)V");
        this.onSurfaceTextureUpdatedImpl(surface);
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->onSurfaceTextureUpdated(Landroid/graphics/SurfaceTexture;)V");
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->onTimelineChanged(Lcom/google/android/exoplayer2/Timeline;Ljava/lang/Object;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->onTimelineChanged(Lcom/google/android/exoplayer2/Timeline;Ljava/lang/Object;)V");
        this.onTimelineChangedImpl(timeline, manifest);
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->onTimelineChanged(Lcom/google/android/exoplayer2/Timeline;Ljava/lang/Object;)V");
    }

    /**
     * Non-zero sizes make onVideoSizeChangedImpl request a new layout, which reruns onMeasure with
     * the new ratio.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->onVideoSizeChanged(IIIF)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->onVideoSizeChanged(IIIF)V");
        this.onVideoSizeChangedImpl(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->onVideoSizeChanged(IIIF)V");
    }

    @Override
    public void onVideoTracksDisabled() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->onVideoTracksDisabled()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->onVideoTracksDisabled()V");
        this.onVideoTracksDisabledImpl();
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->onVideoTracksDisabled()V");
    }

    /**
     * When disabled, only the superclass handler runs. When enabled, onWindowFocusChangedImpl
     * calls super itself before acting.
     */
    @Override
    public void onWindowFocusChanged(boolean windowFocusChanged) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->onWindowFocusChanged(Z)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            super.onWindowFocusChanged(windowFocusChanged);
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->onWindowFocusChanged(Z)V");
        this.onWindowFocusChangedImpl(windowFocusChanged);
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->onWindowFocusChanged(Z)V");
    }

    /**
     * Sets no state of its own; see pauseImpl.
     */
    @Override
    public void pause() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->pause()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->pause()V");
        this.pauseImpl();
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->pause()V");
    }

    /**
     * Position in ms. Before a player exists it is kept as pendingSeekPosition.
     */
    @Override
    public void seekTo(int positionMs) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->seekTo(I)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->seekTo(I)V");
        this.seekToImpl(positionMs);
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->seekTo(I)V");
    }

    /**
     * Installs the controller toggle on the given anchor view.
     */
    @Override
    public void setControlsAnchorView(View view) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->setControlsAnchorView(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->setControlsAnchorView(Landroid/view/View;)V");
        this.setControlsAnchorViewImpl(view);
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->setControlsAnchorView(Landroid/view/View;)V");
    }

    /**
     * Must be called before setup to get a MediaController, since initPlayerImpl reads fullScreen
     * only while building the player.
     */
    @Override
    public void setFullScreen(boolean fullScreen) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->setFullScreen(Z)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->setFullScreen(Z)V");
        this.setFullScreenImpl(fullScreen);
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->setFullScreen(Z)V");
    }

    /**
     * The volume is stored even when it cannot be applied yet; the next STATE_READY applies it.
     */
    @Override
    public void setRequestedVolume(float volume) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->setRequestedVolume(F)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->setRequestedVolume(F)V");
        this.setRequestedVolumeImpl(volume);
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->setRequestedVolume(F)V");
    }

    /**
     * Only records the URL; the next setupImpl reads it.
     */
    @Override
    public void setVideoMPD(String url) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->setVideoMPD(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->setVideoMPD(Ljava/lang/String;)V");
        this.setVideoMPDImpl(url);
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->setVideoMPD(Ljava/lang/String;)V");
    }

    @Override
    public void setVideoStateChangeListener(e listener) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->setVideoStateChangeListener(Lcom/facebook/ads/internal/view/d/c/e;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->setVideoStateChangeListener(Lcom/facebook/ads/internal/view/d/c/e;)V");
        this.setVideoStateChangeListenerImpl(listener);
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->setVideoStateChangeListener(Lcom/facebook/ads/internal/view/d/c/e;)V");
    }

    /**
     * Builds a fresh player for the URI; calling it again replaces the current player.
     */
    @Override
    public void setup(Uri videoUri) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->setup(Landroid/net/Uri;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->setup(Landroid/net/Uri;)V");
        this.setupImpl(videoUri);
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->setup(Landroid/net/Uri;)V");
    }

    /**
     * Plays at once if the state is d.c, d.e or d.g; otherwise it records d.d as the target for
     * later.
     */
    @Override
    public void start() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c/a;->start()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c/a;->start()V");
        this.startImpl();
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/c/a;->start()V");
    }

    /**
     * Goes through setVideoState, so a repeat call while already in d.g does not notify the
     * listener again.
     */
    public void markEndedImpl() {
        this.setVideoState(d.g);
    }

    public void onMuteChangedImpl(boolean mute) {
    }

    /**
     * targetState is reset first so no later callback starts playback again. Stop comes before
     * release, and nulling the field makes later calls see no player. The final d.a is reported
     * even when no player existed, unless the state was already d.a.
     */
    public void stopImpl() {
        this.targetState = d.a;
        if (this.player != null) {
            stopPlayer(this.player);
            releasePlayerInstance(this.player);
            this.player = null;
        }

        this.setVideoState(d.a);
    }

    /**
     * The long position in ms is narrowed to int; 0 without a player.
     */
    public int getCurrentPositionImpl() {
        return this.player != null ? (int) getPlayerPosition(this.player) : 0;
    }

    public int getDurationImpl() {
        return this.player == null ? 0 : (int) getPlayerDuration(this.player);
    }

    public long getInitialBufferTimeImpl() {
        return this.initialBufferTime;
    }

    public d getStateImpl() {
        return this.state;
    }

    public d getTargetStateImpl() {
        return this.targetState;
    }

    public int getVideoHeightImpl() {
        return this.videoHeight;
    }

    public int getVideoWidthImpl() {
        return this.videoWidth;
    }

    public View getViewImpl() {
        return this;
    }

    public float getVolumeImpl() {
        return this.requestedVolume;
    }

    public void onLoadingChangedImpl(boolean isLoading) {
    }

    /**
     * Sizes the view to keep the video's aspect ratio within the measure specs. Without a known
     * video size it keeps the getDefaultSize result: the spec size for EXACTLY or AT_MOST, and the
     * video size (0) for UNSPECIFIED.
     */
    protected void onMeasureImpl(int measureSpecWidth, int measureSpecHeight) {
        int width = getDefaultSize(this.videoWidth, measureSpecWidth);
        int height = getDefaultSize(this.videoHeight, measureSpecHeight);
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            int specModeWidth = View.MeasureSpec.getMode(measureSpecWidth);
            int specSizeWidth = View.MeasureSpec.getSize(measureSpecWidth);
            int specModeHeight = View.MeasureSpec.getMode(measureSpecHeight);
            // Once a video size is known, height starts from the spec size whatever its mode;
            // width keeps the getDefaultSize value until a branch replaces it.
            height = View.MeasureSpec.getSize(measureSpecHeight);
            // With both dimensions exact, the ratios are compared by cross-multiplying instead of
            // dividing.
            if (specModeWidth == MeasureSpec.EXACTLY && specModeHeight == MeasureSpec.EXACTLY) {
                // Video narrower than the box: keep the full height and shrink the width. For a
                // 1080x1920 video in 1000x1000, 1080*1000 < 1920*1000, so width = 1080*1000/1920 =
                // 562 and height = 1000.
                if (this.videoWidth * height < this.videoHeight * specSizeWidth) {
                    width = this.videoWidth * height / this.videoHeight;
                } else if (this.videoWidth * height > this.videoHeight * specSizeWidth) {
                    height = this.videoHeight * specSizeWidth / this.videoWidth;
                    width = specSizeWidth;
                } else {
                    // Equal ratios fill the box exactly.
                    width = specSizeWidth;
                }
            } else {
                int widthTmp;
                if (specModeWidth == MeasureSpec.EXACTLY) {
                    // With only the width exact, widthTmp holds the height that matches the video
                    // ratio: 1080*1000/1920 = 562 for a 1920x1080 video at width 1000.
                    widthTmp = this.videoHeight * specSizeWidth / this.videoWidth;
                    // That height is used unless the height spec is AT_MOST and smaller. With
                    // AT_MOST 500 < 562, height stays 500 and width is 1000, so the ratio is not
                    // kept in that case.
                    if (specModeHeight != MeasureSpec.AT_MOST || widthTmp <= height) {
                        height = widthTmp;
                        width = specSizeWidth;
                    } else {
                        width = specSizeWidth;
                    }
                } else if (specModeHeight == MeasureSpec.EXACTLY) {
                    // With only the height exact, width follows the ratio: 1920*540/1080 = 960 at
                    // height 540. It is then clipped to an AT_MOST width, such as 800, without
                    // changing the height.
                    width = this.videoWidth * height / this.videoHeight;
                    if (specModeWidth == MeasureSpec.AT_MOST && width > specSizeWidth) {
                        width = specSizeWidth;
                    }
                } else {
                    // With neither dimension exact, sizing starts from the video's own size and
                    // scales down to fit an AT_MOST height. If the width still exceeds an AT_MOST
                    // width, it scales again from the width. For 1920x1080 with AT_MOST 800x540:
                    // height 540 gives width 960, and since 960 > 800, width becomes 800 and
                    // height 1080*800/1920 = 450.
                    widthTmp = this.videoWidth;
                    int widthIfHeightTmp = this.videoHeight;
                    if (specModeHeight == MeasureSpec.AT_MOST && widthIfHeightTmp > height) {
                        widthTmp = this.videoWidth * height / this.videoHeight;
                    } else {
                        height = widthIfHeightTmp;
                    }

                    if (specModeWidth == MeasureSpec.AT_MOST && widthTmp > specSizeWidth) {
                        width = specSizeWidth;
                        height = this.videoHeight * specSizeWidth / this.videoWidth;
                    } else {
                        width = widthTmp;
                    }
                }
            }
        }

        this.setMeasuredDimension(width, height);
    }

    /**
     * The state becomes d.h first, so the listener hears of the failure before the error is
     * printed and passed on for reporting.
     */
    public void onPlayerErrorImpl(ExoPlaybackException error) {
        this.setVideoState(d.h);
        error.printStackTrace();
        com.facebook.ads.internal.util.c.a(com.facebook.ads.internal.util.b.a(error, "[ExoPlayer] Error during playback of ExoPlayer"));
    }

    /**
     * Maps the player's playback states (IDLE, BUFFERING, READY, ENDED) onto state values. The
     * playWhenReady flag decides between the playing and non-playing outcomes.
     */
    public void onPlayerStateChangedImpl(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case ExoPlayer.STATE_IDLE:
                this.setVideoState(d.a);
                break;
            case ExoPlayer.STATE_BUFFERING:
                // A seek made through seekToImpl is reported here once, then the marker goes back
                // to -1. For example, seekTo(20000) at position 5000 stores 5000, and the listener
                // later gets a(5000, getCurrentPosition()).
                if (this.seekPositionOnResume >= 0) {
                    int stateBefore = this.seekPositionOnResume;
                    this.seekPositionOnResume = -1;
                    this.stateListener.a(stateBefore, this.getCurrentPosition());
                }
                break;
            case ExoPlayer.STATE_READY:
                // Elapsed ms since playStartTimeMs, recomputed on every READY while that start
                // time stays non-zero.
                if (this.playStartTimeMs != 0L) {
                    this.initialBufferTime = System.currentTimeMillis() - this.playStartTimeMs;
                }

                // Re-applies the stored volume through the public wrapper. setRequestedVolumeImpl
                // forwards it to the player only when the state is neither d.a nor d.b.
                this.setRequestedVolume(this.requestedVolume);
                // A seek stored before the player existed is applied only if it is positive and
                // below the duration, as 5000 is for a 30000 ms video. Otherwise it stays stored.
                if (this.pendingSeekPosition > 0L && this.pendingSeekPosition < getPlayerDuration(this.player)) {
                    seekPlayerTo(this.player, this.pendingSeekPosition);
                    this.pendingSeekPosition = 0L;
                }

                // A non-zero position, playWhenReady off, and d.d reached earlier together give
                // d.e.
                if (getPlayerPosition(this.player) != 0L && !playWhenReady && this.autoStartPending) {
                    this.setVideoState(d.e);
                } else if (!playWhenReady && this.state != d.g) {
                    this.setVideoState(d.c);
                    if (this.targetState == d.d) {
                        this.start();
                        this.targetState = d.a;
                    }
                }
                break;
            case ExoPlayer.STATE_ENDED:
                // Reaching the end with playWhenReady on marks d.g. playWhenReady is then turned
                // off in either case, and if it was already off the player rewinds to its default
                // position.
                if (playWhenReady) {
                    this.setVideoState(d.g);
                }

                if (this.player != null) {
                    setPlayerPlayWhenReady(this.player, false);
                    if (!playWhenReady) {
                        seekPlayerToDefault(this.player);
                    }
                }

                // Clearing autoStartPending here keeps the next READY after the end from giving
                // d.e.
                this.autoStartPending = false;
        }

    }

    public void onPositionDiscontinuityImpl() {
    }

    public void onRenderedFirstFrameImpl() {
    }

    public void onSurfaceTextureAvailableImpl(SurfaceTexture surface, int width, int height) {
        // Wraps the texture in a new Surface each time it appears, and hands it to the player when
        // one exists.
        this.surface = new Surface(surface);
        if (this.surface == null) {
            this.surface = new Surface(surface);
        }

        if (this.player != null) {
            setPlayerVideoSurface(this.player, this.surface);
            // A state of d.e with a saved target other than d.e is the mark left by a surface or
            // focus loss, so start() is called again. onWindowFocusChangedImpl uses the same rule.
            if (this.state == d.e && this.targetState != d.e) {
                this.start();
            }
        }

    }

    public boolean onSurfaceTextureDestroyedImpl(SurfaceTexture surface) {
        // The Surface is released and detached from the player. Unless the state is already d.e,
        // targetState records what to resume to and the player is paused, so a later
        // onSurfaceTextureAvailableImpl can restart it.
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
            if (this.player != null) {
                setPlayerVideoSurface(this.player, null);
            }
        }

        if (this.state != d.e) {
            this.targetState = this.fullScreen ? d.d : this.state;
            this.pause();
        }

        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    public void onSurfaceTextureSizeChangedImpl(SurfaceTexture surfaceTexture, int width, int height) {
    }

    public void onSurfaceTextureUpdatedImpl(SurfaceTexture surfaceTexture) {
    }

    public void onTimelineChangedImpl(Timeline timeline, Object manifest) {
    }

    public void onVideoSizeChangedImpl(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        this.videoWidth = width;
        this.videoHeight = height;
        // A zero dimension skips the relayout, so onMeasureImpl keeps its last result until a real
        // size arrives.
        if (this.videoWidth != 0 && this.videoHeight != 0) {
            this.requestLayout();
        }

    }

    public void onVideoTracksDisabledImpl() {
    }

    /**
     * Losing focus pauses unless the state is already d.e, saving the target as surface loss does.
     * Regaining focus restarts a d.e video whose target is not d.e. Without a player, only the
     * superclass runs.
     */
    public void onWindowFocusChangedImpl(boolean windowFocusChanged) {
        super.onWindowFocusChanged(windowFocusChanged);
        if (this.player != null) {
            if (!windowFocusChanged) {
                if (this.state != d.e) {
                    this.targetState = this.fullScreen ? d.d : this.state;
                    this.pause();
                }
            } else if (this.state == d.e && this.targetState != d.e) {
                this.start();
            }
        }

    }

    /**
     * With a player, this only clears playWhenReady. The state change then arrives through
     * onPlayerStateChangedImpl, where READY with playWhenReady off gives d.e or d.c. Without a
     * player, the state is forced to d.a directly.
     */
    public void pauseImpl() {
        if (this.player != null) {
            setPlayerPlayWhenReady(this.player, false);
        } else {
            this.setVideoState(d.a);
        }

    }

    /**
     * With a player, the current position is saved for the BUFFERING report before seeking.
     * Without one, the position waits in pendingSeekPosition until the first READY.
     */
    public void seekToImpl(int positionMs) {
        if (this.player != null) {
            this.seekPositionOnResume = this.getCurrentPosition();
            seekPlayerTo(this.player, positionMs);
        } else {
            this.pendingSeekPosition = (long) positionMs;
        }

    }

    /**
     * view must be non-null. The listener consumes every touch by returning true, even when no
     * controller exists.
     */
    public void setControlsAnchorViewImpl(View view) {
        this.controlsAnchorView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MediaController controller = getMediaController(a.this);
                // Only ACTION_UP toggles, so one tap shows or hides the controller once rather
                // than on every move event.
                if (controller != null && event.getAction() == MotionEvent.ACTION_UP) {
                    if (controller.isShowing()) {
                        controller.hide();
                    } else {
                        controller.show();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Only true installs a touch listener on this view, with the same toggle as the anchor
     * listener. False stores the flag and leaves any listener already installed.
     */
    public void setFullScreenImpl(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (fullScreen) {
            this.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    MediaController controller = getMediaController(a.this);
                    if (controller != null && event.getAction() == MotionEvent.ACTION_UP) {
                        if (controller.isShowing()) {
                            controller.hide();
                        } else {
                            controller.show();
                        }
                    }
                    return true;
                }
            });
        }

    }

    /**
     * The volume is always stored, but the player gets it only when one exists and the state is
     * neither d.a nor d.b.
     */
    public void setRequestedVolumeImpl(float volume) {
        this.requestedVolume = volume;
        if (this.player != null && this.state != d.b && this.state != d.a) {
            setPlayerVolume(this.player, volume);
        }

    }

    public void setVideoMPDImpl(String url) {
        this.videoMpdUrl = url;
    }

    /**
     * setVideoStateImpl skips a null listener when reporting state changes.
     */
    public void setVideoStateChangeListenerImpl(e listener) {
        this.stateListener = listener;
    }

    /**
     * An existing player is released first unless the state is d.g. The surface listener is
     * registered before the player is built, so texture callbacks reach this view.
     */
    public void setupImpl(Uri videoUri) {
        if (this.player != null && this.state != d.g) {
            this.releasePlayer();
        }

        this.videoUri = videoUri;
        this.setSurfaceTextureListener(this);
        this.initPlayer();
    }

    /**
     * targetState d.d is set first in every case. Without a player, setup rebuilds one; the READY
     * handler's d.c branch then sees targetState d.d and calls start again. In other states, such
     * as d.b while loading, only targetState changes.
     */
    public void startImpl() {
        this.targetState = d.d;
        if (this.player == null) {
            this.setup(this.videoUri);
        } else if (this.state == d.c || this.state == d.e || this.state == d.g) {
            setPlayerPlayWhenReady(this.player, true);
            this.setVideoState(d.d);
        }

    }

    /**
     * Builds the ExoPlayer chain in this order: bandwidth meter, adaptive track selection factory,
     * track selector on handler, default load control, and then the player. This view is
     * registered for video and player events, and playWhenReady is off, so nothing plays until
     * start.
     */
    private void initPlayerImpl() {
        DefaultBandwidthMeter bandwidthMeter = createDefaultBandwidthMeter();
        AdaptiveVideoTrackSelection.Factory videoTrackSelectionFactory = createAdaptiveVideoTrackSelectionFactory(bandwidthMeter);
        DefaultTrackSelector trackSelector = createDefaultTrackSelector(this.handler, videoTrackSelectionFactory);
        DefaultLoadControl loadControl = createDefaultLoadControl();
        this.player = createSimpleExoPlayer(this.getContext(), trackSelector, loadControl);
        setPlayerVideoListener(this.player, this);
        addPlayerListener(this.player, this);
        setPlayerPlayWhenReady(this.player, false);
        // A MediaController is created only in full screen. It is anchored to controlsAnchorView,
        // or to this view when none was set.
        if (this.fullScreen) {
            this.mediaController = new MediaController(this.getContext());
            this.mediaController.setAnchorView(this.controlsAnchorView == null ? this : this.controlsAnchorView);
            // The adapter routes controller actions through the public methods, so they pass the
            // same enable check and state logic as other callers.
            MediaController.MediaPlayerControl control = new MediaController.MediaPlayerControl() {
                @Override
                public void start() {
                    a.this.start();
                }

                @Override
                public void pause() {
                    a.this.pause();
                }

                @Override
                public int getDuration() {
                    return a.this.getDuration();
                }

                @Override
                public int getCurrentPosition() {
                    return a.this.getCurrentPosition();
                }

                @Override
                public void seekTo(int pos) {
                    a.this.seekTo(pos);
                }

                @Override
                public boolean isPlaying() {
                    // Reads the player through getPlayer on each call, so after stop or release it
                    // reports false.
                    SimpleExoPlayer currentPlayer = getPlayer(a.this);
                    return currentPlayer != null && currentPlayer.getPlayWhenReady();
                }

                @Override
                public int getBufferPercentage() {
                    SimpleExoPlayer currentPlayer = getPlayer(a.this);
                    return currentPlayer != null ? currentPlayer.getBufferedPercentage() : 0;
                }

                // Pause and both seek directions are always offered to the controller, and
                // getAudioSessionId reports 0.
                @Override
                public boolean canPause() {
                    return true;
                }

                @Override
                public boolean canSeekBackward() {
                    return true;
                }

                @Override
                public boolean canSeekForward() {
                    return true;
                }

                @Override
                public int getAudioSessionId() {
                    return 0;
                }
            };
            this.mediaController.setMediaPlayer(control);
            this.mediaController.setEnabled(true);
        }

        // The progressive source is built and prepared only without an MPD URL or in test mode;
        // when an MPD URL is set outside test mode, this method prepares no source. The bandwidth
        // meter doubles as the data source's transfer listener, so downloads feed bandwidth
        // estimates.
        if (this.videoMpdUrl == null || this.videoMpdUrl.length() <= 0 || AdSettings.isTestMode(this.getContext())) {
            DefaultDataSourceFactory dataSourceFactory = createDefaultDataSourceFactory(this.getContext(), getUserAgent(this.getContext(), "ads"), bandwidthMeter);
            ExtractorsFactory extractorsFactory = createDefaultExtractorsFactory();
            // No event handler or listener is passed, so the source delivers no load events of its
            // own.
            ExtractorMediaSource mediaSource = createExtractorMediaSource(this.videoUri, dataSourceFactory, extractorsFactory, null, null);
            preparePlayer(this.player, mediaSource);
        }

        // d.b is set after any prepare call. If the TextureView already has its texture, the
        // Surface is attached now, because the available callback does not fire again for a
        // texture that already exists.
        this.setVideoState(d.b);
        if (this.isAvailable()) {
            this.onSurfaceTextureAvailable(this.getSurfaceTexture(), 0, 0);
        }

    }

    /**
     * Unlike stopImpl, this releases without stopping first and leaves targetState unchanged. It
     * also drops the MediaController and clears autoStartPending before settling on d.a.
     */
    private void releasePlayerImpl() {
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }

        if (this.player != null) {
            releasePlayerInstance(this.player);
            this.player = null;
        }

        this.mediaController = null;
        this.autoStartPending = false;
        this.setVideoState(d.a);
    }

    /**
     * Duplicate states are ignored, so the listener never sees a repeat. Entering d.d sets
     * autoStartPending before the listener is told, so listener code already sees it set.
     */
    private void setVideoStateImpl(d state) {
        if (state != this.state) {
            this.state = state;
            if (this.state == d.d) {
                this.autoStartPending = true;
            }

            if (this.stateListener != null) {
                this.stateListener.a(state);
            }

        }
    }

}
