/*
 * Ties a video player's audio focus to its playback events. When attached to a player view, it
 * subscribes three handlers on the player's event bus: handler e requests music-stream focus using
 * a lazily created listener kept weakly in b_4, and handlers c and d abandon focus using that same
 * listener. A focus change of zero or below makes the listener call e() on the video view, and
 * detaching from the window also abandons focus. The a_, onAudioFocusChange and
 * onDetachedFromWindow overrides and both static accessors log through Logger. They skip their
 * real body when DexBridge reports the com.facebook.ads SDK disabled; otherwise the body runs
 * between StartTimeStats start and stop measures.
 */
package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.media.AudioManager;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.lang.ref.WeakReference;

public class b extends n implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Listener handed to both requestAudioFocus and abandonAudioFocus. It stays null until handler
     * e first runs, and because the reference is weak, a collected referent is replaced the next
     * time e runs.
     */
    private WeakReference<AudioManager.OnAudioFocusChangeListener> b_4 = null;

    /**
     * Handlers c and d have identical bodies. Each passes the listener object that e registered,
     * since abandoning focus is matched by listener.
     */
    private final com.facebook.ads.internal.view.d.a.c c =
            new com.facebook.ads.internal.view.d.a.c() {
                @Override
                public void a(final com.facebook.ads.internal.view.d.a.b event) {
                    final AudioManager audioManager =
                            (AudioManager) b.this.getContext().getApplicationContext()
                                    .getSystemService(Context.AUDIO_SERVICE);
                    // The null branch covers an event arriving before handler e ever ran, when no
                    // listener exists yet.
                    audioManager.abandonAudioFocus(
                            b.access$4300(b.this) == null ? null
                                    : (AudioManager.OnAudioFocusChangeListener)
                                            b.access$4300(b.this).get());
                }
            };

    private final com.facebook.ads.internal.view.d.a.i d =
            new com.facebook.ads.internal.view.d.a.i() {
                @Override
                public void a(final com.facebook.ads.internal.view.d.a.h event) {
                    final AudioManager audioManager =
                            (AudioManager) b.this.getContext().getApplicationContext()
                                    .getSystemService(Context.AUDIO_SERVICE);
                    audioManager.abandonAudioFocus(
                            b.access$4300(b.this) == null ? null
                                    : (AudioManager.OnAudioFocusChangeListener)
                                            b.access$4300(b.this).get());
                }
            };

    private final com.facebook.ads.internal.view.d.a.k e =
            new com.facebook.ads.internal.view.d.a.k() {
                @Override
                public void a(final com.facebook.ads.internal.view.d.a.j event) {
                    // A new listener is built only when none exists or the weak referent was
                    // cleared. Otherwise the existing one is reused, so the later abandon calls
                    // still name the registered object.
                    if (b.access$4300(b.this) == null || b.access$4300(b.this).get() == null) {
                        b.access$5200(b.this,
                                new WeakReference<AudioManager.OnAudioFocusChangeListener>(
                                        new AudioManager.OnAudioFocusChangeListener() {
                                            @Override
                                            public void onAudioFocusChange(
                                                    final int focusChange) {
                                                // Pause on any loss of audio focus.
                                                if (b.this.getVideoView() != null
                                                        && focusChange <= 0) {
                                                    b.this.getVideoView().e();
                                                }
                                            }
                                        }));
                    }

                    AudioManager audioManager =
                            (AudioManager) b.this.getContext().getApplicationContext()
                                    .getSystemService(Context.AUDIO_SERVICE);
                    // Asks for long-term gain (AUDIOFOCUS_GAIN) on STREAM_MUSIC. The listener is
                    // read again through the accessor, so the value stored just above is the one
                    // passed.
                    audioManager.requestAudioFocus(
                            (AudioManager.OnAudioFocusChangeListener) b.access$4300(b.this).get(),
                            AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN);
                }
            };

    public b(final Context context) {
        // logConstructorEntry runs while the arguments are evaluated, before any constructor body.
        // The private constructor then stops the measure after the superclass constructor returns,
        // so the timed span includes it.
        this(context, logConstructorEntry());
    }

    private b(final Context context, final StartTimeStats stats) {
        // startConstructorMeasure passes the context through unchanged; it only logs and starts
        // DexBridge's measure before the superclass runs.
        super(startConstructorMeasure(context));
        stats.stopMeasure("Lcom/facebook/ads/internal/view/d/b/b;-><init>(Landroid/content/Context;)V");
    }

    // Runs before the delegating constructor call, so it has to be static.
    private static StartTimeStats logConstructorEntry() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/b;-><init>(Landroid/content/Context;)V");
        return StartTimeStats.getInstance();
    }

    // Runs before the superclass constructor call, so it has to be static.
    private static Context startConstructorMeasure(final Context context) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/b;-><init>(Landroid/content/Context;)V");
        DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/d/b/b;-><init>(Landroid/content/Context;)V");
        return context;
    }

    /**
     * Getter for b_4 used by the anonymous handlers. With the SDK disabled it returns DexBridge's
     * generated WeakReference instead of the field.
     */
    static WeakReference access$4300(final b plugin) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/b;->a(Lcom/facebook/ads/internal/view/d/b/b;)Ljava/lang/ref/WeakReference;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return (WeakReference) DexBridge.generateEmptyObject("Ljava/lang/ref/WeakReference;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/d/b/b;->a(Lcom/facebook/ads/internal/view/d/b/b;)Ljava/lang/ref/WeakReference;");
        WeakReference reference = safedk_b_a_080081ab40430e0582cafd88d74f98f7(plugin);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/d/b/b;->a(Lcom/facebook/ads/internal/view/d/b/b;)Ljava/lang/ref/WeakReference;");
        return reference;
    }

    /**
     * Setter for b_4 that returns the reference it stored. With the SDK disabled the field is left
     * unchanged.
     */
    static WeakReference access$5200(final b plugin, final WeakReference reference) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/b;->a(Lcom/facebook/ads/internal/view/d/b/b;Ljava/lang/ref/WeakReference;)Ljava/lang/ref/WeakReference;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return (WeakReference) DexBridge.generateEmptyObject("Ljava/lang/ref/WeakReference;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/d/b/b;->a(Lcom/facebook/ads/internal/view/d/b/b;Ljava/lang/ref/WeakReference;)Ljava/lang/ref/WeakReference;");
        WeakReference result = safedk_b_a_70d14bae820ccfe50472f418abbf8271(plugin, reference);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/d/b/b;->a(Lcom/facebook/ads/internal/view/d/b/b;Ljava/lang/ref/WeakReference;)Ljava/lang/ref/WeakReference;");
        return result;
    }

    static WeakReference safedk_b_a_080081ab40430e0582cafd88d74f98f7(final b plugin) {
        return plugin.b_4;
    }

    static WeakReference safedk_b_a_70d14bae820ccfe50472f418abbf8271(final b plugin,
            final WeakReference reference) {
        plugin.b_4 = reference;
        return reference;
    }

    /**
     * With the SDK disabled only the superclass runs, so none of the three handlers are subscribed
     * and focus is never requested through them.
     */
    @Override
    protected void a_(final com.facebook.ads.internal.view.m playerView) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/b;->a_(Lcom/facebook/ads/internal/view/m;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            super.a_(playerView);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/d/b/b;->a_(Lcom/facebook/ads/internal/view/m;)V");
        safedk_b_a__494a5b2f53d11a575deabc888facf684(playerView);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/d/b/b;->a_(Lcom/facebook/ads/internal/view/m;)V");
    }

    /**
     * With the SDK disabled a focus change is ignored entirely.
     */
    @Override
    public void onAudioFocusChange(final int focusChange) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/b;->onAudioFocusChange(I)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/b/b;->onAudioFocusChange(I)V");
        safedk_b_onAudioFocusChange_99fc109f19ec0a766f2f0528bb660dfa(focusChange);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/d/b/b;->onAudioFocusChange(I)V");
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/b/b;->onDetachedFromWindow()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            super.onDetachedFromWindow();
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/b/b;->onDetachedFromWindow()V");
        safedk_b_onDetachedFromWindow_72b5594f470dfad6010c249e13526426();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/d/b/b;->onDetachedFromWindow()V");
    }

    // Collapses the view when the SDK is disabled.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Real body of a_. Subscribes the request handler before the two abandon handlers, all before
     * the superclass sees the player view.
     */
    protected void safedk_b_a__494a5b2f53d11a575deabc888facf684(
            final com.facebook.ads.internal.view.m playerView) {
        playerView.getEventBus().a(this.e);
        playerView.getEventBus().a(this.c);
        playerView.getEventBus().a(this.d);
        super.a_(playerView);
    }

    public void safedk_b_onAudioFocusChange_99fc109f19ec0a766f2f0528bb660dfa(final int focusChange) {
        // Losses are the non-positive constants. For example, AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
        // is -3 and passes the check, while AUDIOFOCUS_GAIN is 1 and does not. No call is made
        // while there is no video view.
        if (getVideoView() != null && focusChange <= 0) {
            getVideoView().e();
        }
    }

    /**
     * Only reached through onDetachedFromWindow when the SDK is enabled.
     */
    protected void safedk_b_onDetachedFromWindow_72b5594f470dfad6010c249e13526426() {
        AudioManager audioManager =
                (AudioManager) getContext().getApplicationContext()
                        .getSystemService(Context.AUDIO_SERVICE);
        // Reads the field directly rather than through the accessor. Passes null when handler e
        // never ran. Focus is released before the superclass detach logic runs.
        audioManager.abandonAudioFocus(b_4 == null ? null : b_4.get());
        super.onDetachedFromWindow();
    }
}
