/*
 * Wraps another ViewableAd, hands every view query to it, and mirrors the video ad's lifecycle
 * into the measurement session `e`. startTrackingForImpression registers obstructions and the
 * video container view with the session, fires the deferred and playback listener signals, and
 * starts a system-settings observer that reports volume changes. onAdEvent turns each
 * ViewableAd.AdEvent into one or two playback-listener calls, and stopTrackingForImpression
 * unregisters the view, ends the session and removes the observer. Each lifecycle method catches
 * its own exceptions, logs them, reports them to CrashComponent and calls the wrapped ad in a
 * finally block, so the inner ad sees every call whether or not tracking failed. Each static
 * wrapper below runs its session or listener call only when DexBridge reports "com.aldevio"
 * enabled, and times the call with StartTimeStats.
 */
package com.inmobi.ads;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.commons.core.crash.CrashComponent;
import com.inmobi.commons.core.crash.CrashEvent;
import com.inmobi.commons.core.utilities.Logger;
import com.aldevio.avid.library.inmobi.session.e;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;

import java.lang.ref.WeakReference;

/**
 * Decorator over an inner ViewableAd: the video container goes to the superclass, while every
 * overridden method ends by calling the same method on viewableAd.
 */
class IasAdSessionTracker extends ViewableAdDecorator {
    // Only set when the InMobi SDK is enabled in SafeDK; stays null otherwise
    private static String TAG = null;

    /**
     * Held weakly so the tracker does not keep the activity alive; every use checks get() for
     * null, and destroy() clears it.
     */
    @NonNull
    private final WeakReference<Activity> activityRef;
    @NonNull
    private final ViewableAd viewableAd;
    /**
     * Every static wrapper in this class runs against this one session, and its hashCode tags the
     * log lines so one ad's events can be followed.
     */
    @NonNull
    private final e adSession;
    /**
     * Null until startTrackingForImpression finds a video container view; if tracking never
     * started, stopTrackingForImpression passes a null view to unregisterAdView.
     */
    @Nullable
    private WeakReference<View> videoViewRef;
    /**
     * Created by each successful startTrackingForImpression; onAdEvent also reads it for the
     * unmute volume and sets its muted flag.
     */
    @Nullable
    private VolumeObserver volumeObserver;

    static {
        com.safedk.android.utils.Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/r;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.inmobi")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/r;-><clinit>()V");
            initTag();
            instance.stopMeasure("Lcom/inmobi/ads/r;-><clinit>()V");
        }
    }

    /**
     * Called only from the static initializer, between the start and stop of the timing measure.
     */
    static void initTag() {
        TAG = IasAdSessionTracker.class.getSimpleName();
    }

    /**
     * videoCallback goes to the superclass; startTrackingForImpression later requires
     * getAdContainer() to be a VideoAdContainer before it registers anything.
     */
    IasAdSessionTracker(@NonNull Activity activity, @NonNull ViewableAd viewableAd, @NonNull VideoAdContainer videoCallback, @NonNull e adSession) {
        super(videoCallback);
        this.activityRef = new WeakReference<>(activity);
        this.viewableAd = viewableAd;
        this.adSession = adSession;
    }

    /**
     * getView, getViewForAd and getContainerView add nothing and return whatever the wrapped ad
     * returns, null included.
     */
    @Override
    @Nullable
    public View getView() {
        return this.viewableAd.getView();
    }

    @Override
    @Nullable
    public View getViewForAd(View view, ViewGroup parent, boolean createNewView) {
        return this.viewableAd.getViewForAd(view, parent, createNewView);
    }

    @Override
    @Nullable
    public View getContainerView() {
        return this.viewableAd.getContainerView();
    }

    /**
     * Registers with the session only when all of these hold: the activity is still alive, the
     * config enables viewability, the container is a VideoAdContainer and it has a video view.
     * Otherwise it quietly skips to the inner ad.
     */
    @Override
    public void startTrackingForImpression(@NonNull AdConfig.NativeAdConfig nativeAdConfig, @Nullable View... obstructions) {
        try {
            Activity activity = activityRef.get();
            if (null != activity && nativeAdConfig.isViewabilityEnabled() && getAdContainer() instanceof VideoAdContainer) {
                // The cast expects a NativeStrandVideoWrapper; any other view type throws
                // ClassCastException, which the catch below logs and reports.
                NativeStrandVideoWrapper nativeStrandVideoWrapper =
                        (NativeStrandVideoWrapper) ((VideoAdContainer) getAdContainer()).getVideoContainerView();
                if (null != nativeStrandVideoWrapper) {
                    videoViewRef = new WeakReference<>(nativeStrandVideoWrapper);
                    // Obstructions are registered before the ad view, and a null array or null
                    // varargs simply skips this step.
                    if (null != obstructions) {
                        for (View view : obstructions) {
                            registerFriendlyObstruction(adSession, view);
                        }
                    }
                    // Reads the reference just set, while the local wrapper still holds the view
                    // strongly, so get() cannot be null here.
                    registerAdView(adSession, videoViewRef.get(), activity);
                    // getDeferredListener returns null when the SDK gate is off, so both signals
                    // below are skipped in that case rather than throwing.
                    if (null != getDeferredListener(adSession)) {
                        recordReadyEvent(getDeferredListener(adSession));
                    }
                    if (null != getPlaybackListener(adSession)) {
                        recordAdLoaded(getPlaybackListener(adSession));
                    }
                    // The observer starts last, so a failure in any earlier step leaves no
                    // observer registered.
                    registerVolumeObserver(activity);
                    Logger.log(Logger.InternalLogLevel.INTERNAL,
                            TAG, "Registered ad view with AVID video ad session");
                }
            }
        } catch (Exception e) {
            Logger.log(Logger.InternalLogLevel.INTERNAL, TAG,
                    "Exception in startTrackingForImpression with message : " + e.getMessage());
            // Failures are reported and never rethrown, so tracking problems cannot break the ad
            // itself.
            CrashComponent.getInstance().reportEvent(new CrashEvent(e));
        } finally {
            // Runs on every path, including the early skip and the exception path, so the wrapped
            // ad always starts its own tracking.
            viewableAd.startTrackingForImpression(nativeAdConfig, obstructions);
        }
    }

    /**
     * The order matters: the view is unregistered, then the session ends, then the observer is
     * removed. An exception at any step skips the rest, but the inner ad still stops in finally.
     */
    @Override
    public void stopTrackingForImpression() {
        try {
            /* Pass video view to unregister it with IAS AdSession */
            unregisterAdView(adSession, videoViewRef == null ? null : videoViewRef.get());
            endSession(adSession);
            Logger.log(Logger.InternalLogLevel.INTERNAL,
                    TAG, "Unregistered VideoView to IAS AdSession : " + adSession.hashCode());
            // Does nothing when the activity is gone or no observer was created.
            unregisterVolumeObserver();
        } catch (Exception e) {
            Logger.log(Logger.InternalLogLevel.INTERNAL, TAG,
                    "Exception in stopTrackingForImpression with message : " + e.getMessage());
            CrashComponent.getInstance().reportEvent(new CrashEvent(e));
        } finally {
            viewableAd.stopTrackingForImpression();
        }
    }

    /**
     * Uses the application context so the observer holds no activity reference. It watches every
     * Settings.System URI, descendants included, and onChange then drops any change that leaves
     * the music volume as it was.
     */
    private void registerVolumeObserver(@NonNull Activity activity) {
        volumeObserver = new VolumeObserver(activity.getApplicationContext(), this);
        activity.getContentResolver().registerContentObserver(
                android.provider.Settings.System.CONTENT_URI, true, volumeObserver);
    }

    /**
     * The field keeps its reference after unregistering; only destroy() sets it to null.
     */
    private void unregisterVolumeObserver() {
        Activity activity = activityRef.get();
        if (null != activity && null != volumeObserver) {
            activity.getContentResolver().unregisterContentObserver(volumeObserver);
        }
    }

    /**
     * Called from VolumeObserver.onChange outside any lifecycle method, so it catches and reports
     * its own exceptions.
     */
    private void sendVolumeChange(int volume) {
        try {
            if (null != getPlaybackListener(adSession)) {
                Logger.log(Logger.InternalLogLevel.INTERNAL, TAG,
                        "Sending volumeChange to IAS AdSession(" + adSession.hashCode() + ") with volume - " + volume);
                recordVolumeChange(getPlaybackListener(adSession), volume);
            }
        } catch (Exception e) {
            Logger.log(Logger.InternalLogLevel.INTERNAL, TAG,
                    "Exception in onVolumeChange with message : " + e.getMessage());
            CrashComponent.getInstance().reportEvent(new CrashEvent(e));
        }
    }

    /**
     * Every event sent while the playback listener is non-null is logged, and mapped events are
     * forwarded to the session. The inner ad receives the event in finally either way.
     */
    @Override
    public void onAdEvent(final ViewableAd.AdEvent event) {
        try {
            if (null != getPlaybackListener(adSession)) {
                Logger.log(Logger.InternalLogLevel.INTERNAL, TAG,
                        "Sending event (" + event + ") to IAS AdSession : " + adSession.hashCode());
                // Events with no case here send nothing to the session but still reach the wrapped
                // ad.
                switch (event) {
                    // Playback start sends two signals in order: recordAdStarted first, then
                    // recordAdVideoStarted.
                    case AD_EVENT_VIDEO_PLAYED:
                        recordAdStarted(getPlaybackListener(adSession));
                        recordAdVideoStarted(getPlaybackListener(adSession));
                        break;
                    // Entering fullscreen sends recordEnterFullscreen and then
                    // recordPlayerExpanded; the exit case below mirrors it with
                    // recordExitFullscreen and recordPlayerCollapsed.
                    case AD_EVENT_ENTER_FULLSCREEN:
                        recordEnterFullscreen(getPlaybackListener(adSession));
                        recordPlayerExpanded(getPlaybackListener(adSession));
                        break;
                    case AD_EVENT_EXIT_FULLSCREEN:
                        recordExitFullscreen(getPlaybackListener(adSession));
                        recordPlayerCollapsed(getPlaybackListener(adSession));
                        break;
                    case AD_EVENT_VIDEO_PAUSED:
                        recordPaused(getPlaybackListener(adSession));
                        break;
                    case AD_EVENT_VIDEO_RESUMED:
                        recordResumed(getPlaybackListener(adSession));
                        break;
                    case AD_EVENT_VIDEO_SKIPPED:
                        recordSkipped(getPlaybackListener(adSession));
                        break;
                    case AD_EVENT_VIDEO_QUARTILE_1:
                        recordFirstQuartile(getPlaybackListener(adSession));
                        break;
                    case AD_EVENT_VIDEO_QUARTILE_2:
                        recordMidpoint(getPlaybackListener(adSession));
                        break;
                    case AD_EVENT_VIDEO_QUARTILE_3:
                        recordThirdQuartile(getPlaybackListener(adSession));
                        break;
                    case AD_EVENT_CLOSED:
                        recordClosed(getPlaybackListener(adSession));
                        break;
                    case AD_EVENT_IMPRESSION_RECORDED:
                        recordImpression(getPlaybackListener(adSession));
                        break;
                    // Completion sends recordAdCompleted and then recordAdStopped.
                    case AD_EVENT_VIDEO_PLAY_COMPLETED:
                        recordAdCompleted(getPlaybackListener(adSession));
                        recordAdStopped(getPlaybackListener(adSession));
                        break;
                    // The volume sent is chosen here: mute sends 0; unmute sends the current music
                    // volume, for example 7 if the stream is at 7; if no observer exists, unmute
                    // sends 1.
                    case AD_EVENT_VIDEO_MUTE:
                    case AD_EVENT_VIDEO_UNMUTE:
                        recordVolumeChange(getPlaybackListener(adSession),
                                (ViewableAd.AdEvent.AD_EVENT_VIDEO_MUTE == event) ? 0 :
                                        (null != volumeObserver) ? volumeObserver.getCurrentVolume() : 1);
                        // While muted is true, the observer keeps tracking lastVolume but sends
                        // nothing, so hardware volume keys cannot report a nonzero volume during
                        // mute.
                        if (null != volumeObserver) {
                            volumeObserver.muted = (ViewableAd.AdEvent.AD_EVENT_VIDEO_MUTE == event);
                        }
                        break;
                    // The player gives no error detail, so a fixed message is always sent.
                    case AD_EVENT_VIDEO_ERROR:
                        recordVideoError(getPlaybackListener(adSession), "Unknown Player error");
                        break;
                    case AD_EVENT_CLICK_THRU:
                        recordClickThru(getPlaybackListener(adSession));
                        break;
                }
            }
        } catch (Exception e) {
            Logger.log(Logger.InternalLogLevel.INTERNAL, TAG,
                    "Exception in onAdEvent with message : " + e.getMessage());
            CrashComponent.getInstance().reportEvent(new CrashEvent(e));
        } finally {
            viewableAd.onAdEvent(event);
        }
    }

    /**
     * super.destroy() runs first and outside the try, so an exception there skips both the
     * clearing below and the inner destroy.
     */
    @Override
    public void destroy() {
        super.destroy();
        try {
            activityRef.clear();
            if (null != videoViewRef) videoViewRef.clear();
            // Drops this tracker's reference to the observer; any later stop finds it null and
            // skips unregistering.
            volumeObserver = null;
        } catch (Exception e) {
            Logger.log(Logger.InternalLogLevel.INTERNAL, TAG, "Exception in destroy with message : " + e.getMessage());
            CrashComponent.getInstance().reportEvent(new CrashEvent(e));
        } finally {
            viewableAd.destroy();
        }
    }

    /**
     * Every static wrapper from here down follows one pattern: log the call, return early (or
     * return null for the getters) when DexBridge reports "com.aldevio" disabled, and otherwise
     * surround the one call with startMeasure and stopMeasure.
     */
    public static void recordVideoError(com.aldevio.avid.library.inmobi.g.a listener,
            String message) {
        com.safedk.android.utils.Logger.d("IntegralAdScience|SafeDK: Call> Lcom/aldevio/avid/library/inmobi/g/a;->a(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.aldevio")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.aldevio", "Lcom/aldevio/avid/library/inmobi/g/a;->a(Ljava/lang/String;)V");
        listener.a(message);
        instance.stopMeasure("Lcom/aldevio/avid/library/inmobi/g/a;->a(Ljava/lang/String;)V");
    }

    /**
     * Takes an Integer, so both the mute/unmute path (values 0, 1 or the stream volume) and
     * sendVolumeChange box their int here.
     */
    public static void recordVolumeChange(com.aldevio.avid.library.inmobi.g.a listener,
            Integer volume) {
        com.safedk.android.utils.Logger.d("IntegralAdScience|SafeDK: Call> Lcom/aldevio/avid/library/inmobi/g/a;->a(Ljava/lang/Integer;)V");
        if (!DexBridge.isSDKEnabled("com.aldevio")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.aldevio", "Lcom/aldevio/avid/library/inmobi/g/a;->a(Ljava/lang/Integer;)V");
        listener.a(volume);
        instance.stopMeasure("Lcom/aldevio/avid/library/inmobi/g/a;->a(Ljava/lang/Integer;)V");
    }

    /**
     * Takes the deferred listener from getDeferredListener, not the playback listener; called only
     * from startTrackingForImpression.
     */
    public static void recordReadyEvent(com.aldevio.avid.library.inmobi.c.a listener) {
        com.safedk.android.utils.Logger.d("IntegralAdScience|SafeDK: Call> Lcom/aldevio/avid/library/inmobi/c/a;->a_()V");
        if (!DexBridge.isSDKEnabled("com.aldevio")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.aldevio", "Lcom/aldevio/avid/library/inmobi/c/a;->a_()V");
        listener.a_();
        instance.stopMeasure("Lcom/aldevio/avid/library/inmobi/c/a;->a_()V");
    }

    /**
     * Sent for AD_EVENT_IMPRESSION_RECORDED.
     */
    public static void recordImpression(com.aldevio.avid.library.inmobi.g.a listener) {
        com.safedk.android.utils.Logger.d("IntegralAdScience|SafeDK: Call> Lcom/aldevio/avid/library/inmobi/g/a;->b_()V");
        if (!DexBridge.isSDKEnabled("com.aldevio")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.aldevio", "Lcom/aldevio/avid/library/inmobi/g/a;->b_()V");
        listener.b_();
        instance.stopMeasure("Lcom/aldevio/avid/library/inmobi/g/a;->b_()V");
    }

    public static void recordAdStarted(com.aldevio.avid.library.inmobi.g.a listener) {
        com.safedk.android.utils.Logger.d("IntegralAdScience|SafeDK: Call> Lcom/aldevio/avid/library/inmobi/g/a;->c_()V");
        if (!DexBridge.isSDKEnabled("com.aldevio")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.aldevio", "Lcom/aldevio/avid/library/inmobi/g/a;->c_()V");
        listener.c_();
        instance.stopMeasure("Lcom/aldevio/avid/library/inmobi/g/a;->c_()V");
    }

    /**
     * Called once per successful startTrackingForImpression, after the ready signal, and not from
     * onAdEvent.
     */
    public static void recordAdLoaded(com.aldevio.avid.library.inmobi.g.a listener) {
        com.safedk.android.utils.Logger.d("IntegralAdScience|SafeDK: Call> Lcom/aldevio/avid/library/inmobi/g/a;->d_()V");
        if (!DexBridge.isSDKEnabled("com.aldevio")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.aldevio", "Lcom/aldevio/avid/library/inmobi/g/a;->d_()V");
        listener.d_();
        instance.stopMeasure("Lcom/aldevio/avid/library/inmobi/g/a;->d_()V");
    }

    /**
     * Sent for AD_EVENT_VIDEO_PLAY_COMPLETED, after recordAdCompleted.
     */
    public static void recordAdStopped(com.aldevio.avid.library.inmobi.g.a listener) {
        com.safedk.android.utils.Logger.d("IntegralAdScience|SafeDK: Call> Lcom/aldevio/avid/library/inmobi/g/a;->e()V");
        if (!DexBridge.isSDKEnabled("com.aldevio")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.aldevio", "Lcom/aldevio/avid/library/inmobi/g/a;->e()V");
        listener.e();
        instance.stopMeasure("Lcom/aldevio/avid/library/inmobi/g/a;->e()V");
    }

    public static void recordAdVideoStarted(com.aldevio.avid.library.inmobi.g.a listener) {
        com.safedk.android.utils.Logger.d("IntegralAdScience|SafeDK: Call> Lcom/aldevio/avid/library/inmobi/g/a;->e_()V");
        if (!DexBridge.isSDKEnabled("com.aldevio")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.aldevio", "Lcom/aldevio/avid/library/inmobi/g/a;->e_()V");
        listener.e_();
        instance.stopMeasure("Lcom/aldevio/avid/library/inmobi/g/a;->e_()V");
    }

    public static void recordAdCompleted(com.aldevio.avid.library.inmobi.g.a listener) {
        com.safedk.android.utils.Logger.d("IntegralAdScience|SafeDK: Call> Lcom/aldevio/avid/library/inmobi/g/a;->f()V");
        if (!DexBridge.isSDKEnabled("com.aldevio")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.aldevio", "Lcom/aldevio/avid/library/inmobi/g/a;->f()V");
        listener.f();
        instance.stopMeasure("Lcom/aldevio/avid/library/inmobi/g/a;->f()V");
    }

    /**
     * Sent for AD_EVENT_CLICK_THRU.
     */
    public static void recordClickThru(com.aldevio.avid.library.inmobi.g.a listener) {
        com.safedk.android.utils.Logger.d("IntegralAdScience|SafeDK: Call> Lcom/aldevio/avid/library/inmobi/g/a;->g()V");
        if (!DexBridge.isSDKEnabled("com.aldevio")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.aldevio", "Lcom/aldevio/avid/library/inmobi/g/a;->g()V");
        listener.g();
        instance.stopMeasure("Lcom/aldevio/avid/library/inmobi/g/a;->g()V");
    }

    /**
     * recordFirstQuartile, recordMidpoint and recordThirdQuartile correspond to
     * AD_EVENT_VIDEO_QUARTILE_1, _2 and _3 in that order.
     */
    public static void recordFirstQuartile(com.aldevio.avid.library.inmobi.g.a listener) {
        com.safedk.android.utils.Logger.d("IntegralAdScience|SafeDK: Call> Lcom/aldevio/avid/library/inmobi/g/a;->h()V");
        if (!DexBridge.isSDKEnabled("com.aldevio")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.aldevio", "Lcom/aldevio/avid/library/inmobi/g/a;->h()V");
        listener.h();
        instance.stopMeasure("Lcom/aldevio/avid/library/inmobi/g/a;->h()V");
    }

    public static void recordMidpoint(com.aldevio.avid.library.inmobi.g.a listener) {
        com.safedk.android.utils.Logger.d("IntegralAdScience|SafeDK: Call> Lcom/aldevio/avid/library/inmobi/g/a;->i()V");
        if (!DexBridge.isSDKEnabled("com.aldevio")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.aldevio", "Lcom/aldevio/avid/library/inmobi/g/a;->i()V");
        listener.i();
        instance.stopMeasure("Lcom/aldevio/avid/library/inmobi/g/a;->i()V");
    }

    public static void recordThirdQuartile(com.aldevio.avid.library.inmobi.g.a listener) {
        com.safedk.android.utils.Logger.d("IntegralAdScience|SafeDK: Call> Lcom/aldevio/avid/library/inmobi/g/a;->j()V");
        if (!DexBridge.isSDKEnabled("com.aldevio")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.aldevio", "Lcom/aldevio/avid/library/inmobi/g/a;->j()V");
        listener.j();
        instance.stopMeasure("Lcom/aldevio/avid/library/inmobi/g/a;->j()V");
    }

    /**
     * recordPaused and recordResumed are sent for AD_EVENT_VIDEO_PAUSED and
     * AD_EVENT_VIDEO_RESUMED.
     */
    public static void recordPaused(com.aldevio.avid.library.inmobi.g.a listener) {
        com.safedk.android.utils.Logger.d("IntegralAdScience|SafeDK: Call> Lcom/aldevio/avid/library/inmobi/g/a;->k()V");
        if (!DexBridge.isSDKEnabled("com.aldevio")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.aldevio", "Lcom/aldevio/avid/library/inmobi/g/a;->k()V");
        listener.k();
        instance.stopMeasure("Lcom/aldevio/avid/library/inmobi/g/a;->k()V");
    }

    public static void recordResumed(com.aldevio.avid.library.inmobi.g.a listener) {
        com.safedk.android.utils.Logger.d("IntegralAdScience|SafeDK: Call> Lcom/aldevio/avid/library/inmobi/g/a;->l()V");
        if (!DexBridge.isSDKEnabled("com.aldevio")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.aldevio", "Lcom/aldevio/avid/library/inmobi/g/a;->l()V");
        listener.l();
        instance.stopMeasure("Lcom/aldevio/avid/library/inmobi/g/a;->l()V");
    }

    public static void recordEnterFullscreen(com.aldevio.avid.library.inmobi.g.a listener) {
        com.safedk.android.utils.Logger.d("IntegralAdScience|SafeDK: Call> Lcom/aldevio/avid/library/inmobi/g/a;->m()V");
        if (!DexBridge.isSDKEnabled("com.aldevio")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.aldevio", "Lcom/aldevio/avid/library/inmobi/g/a;->m()V");
        listener.m();
        instance.stopMeasure("Lcom/aldevio/avid/library/inmobi/g/a;->m()V");
    }

    public static void recordPlayerCollapsed(com.aldevio.avid.library.inmobi.g.a listener) {
        com.safedk.android.utils.Logger.d("IntegralAdScience|SafeDK: Call> Lcom/aldevio/avid/library/inmobi/g/a;->n()V");
        if (!DexBridge.isSDKEnabled("com.aldevio")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.aldevio", "Lcom/aldevio/avid/library/inmobi/g/a;->n()V");
        listener.n();
        instance.stopMeasure("Lcom/aldevio/avid/library/inmobi/g/a;->n()V");
    }

    /**
     * Sent for AD_EVENT_CLOSED; recordSkipped below is sent for AD_EVENT_VIDEO_SKIPPED.
     */
    public static void recordClosed(com.aldevio.avid.library.inmobi.g.a listener) {
        com.safedk.android.utils.Logger.d("IntegralAdScience|SafeDK: Call> Lcom/aldevio/avid/library/inmobi/g/a;->o()V");
        if (!DexBridge.isSDKEnabled("com.aldevio")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.aldevio", "Lcom/aldevio/avid/library/inmobi/g/a;->o()V");
        listener.o();
        instance.stopMeasure("Lcom/aldevio/avid/library/inmobi/g/a;->o()V");
    }

    public static void recordSkipped(com.aldevio.avid.library.inmobi.g.a listener) {
        com.safedk.android.utils.Logger.d("IntegralAdScience|SafeDK: Call> Lcom/aldevio/avid/library/inmobi/g/a;->p()V");
        if (!DexBridge.isSDKEnabled("com.aldevio")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.aldevio", "Lcom/aldevio/avid/library/inmobi/g/a;->p()V");
        listener.p();
        instance.stopMeasure("Lcom/aldevio/avid/library/inmobi/g/a;->p()V");
    }

    public static void recordPlayerExpanded(com.aldevio.avid.library.inmobi.g.a listener) {
        com.safedk.android.utils.Logger.d("IntegralAdScience|SafeDK: Call> Lcom/aldevio/avid/library/inmobi/g/a;->q()V");
        if (!DexBridge.isSDKEnabled("com.aldevio")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.aldevio", "Lcom/aldevio/avid/library/inmobi/g/a;->q()V");
        listener.q();
        instance.stopMeasure("Lcom/aldevio/avid/library/inmobi/g/a;->q()V");
    }

    public static void recordExitFullscreen(com.aldevio.avid.library.inmobi.g.a listener) {
        com.safedk.android.utils.Logger.d("IntegralAdScience|SafeDK: Call> Lcom/aldevio/avid/library/inmobi/g/a;->r()V");
        if (!DexBridge.isSDKEnabled("com.aldevio")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.aldevio", "Lcom/aldevio/avid/library/inmobi/g/a;->r()V");
        listener.r();
        instance.stopMeasure("Lcom/aldevio/avid/library/inmobi/g/a;->r()V");
    }

    /**
     * view may be null when tracking never set videoViewRef, or when the referenced view has since
     * been collected.
     */
    public static void unregisterAdView(e session, View view) {
        com.safedk.android.utils.Logger.d("IntegralAdScience|SafeDK: Call> Lcom/aldevio/avid/library/inmobi/session/e;->a(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.aldevio")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.aldevio",
                "Lcom/aldevio/avid/library/inmobi/session/e;->a(Landroid/view/View;)V");
        session.a(view);
        instance.stopMeasure("Lcom/aldevio/avid/library/inmobi/session/e;->a(Landroid/view/View;)V");
    }

    /**
     * The activity passed here is the one startTrackingForImpression just checked was still alive.
     */
    public static void registerAdView(e session, View view, Activity activity) {
        com.safedk.android.utils.Logger.d("IntegralAdScience|SafeDK: Call> Lcom/aldevio/avid/library/inmobi/session/e;->a(Landroid/view/View;Landroid/app/Activity;)V");
        if (!DexBridge.isSDKEnabled("com.aldevio")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.aldevio",
                "Lcom/aldevio/avid/library/inmobi/session/e;->a(Landroid/view/View;Landroid/app/Activity;)V");
        session.a(view, activity);
        instance.stopMeasure("Lcom/aldevio/avid/library/inmobi/session/e;->a(Landroid/view/View;Landroid/app/Activity;)V");
    }

    /**
     * Called from stopTrackingForImpression only after unregisterAdView has returned without
     * throwing.
     */
    public static void endSession(e session) {
        com.safedk.android.utils.Logger.d("IntegralAdScience|SafeDK: Call> Lcom/aldevio/avid/library/inmobi/session/e;->b()V");
        if (!DexBridge.isSDKEnabled("com.aldevio")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.aldevio", "Lcom/aldevio/avid/library/inmobi/session/e;->b()V");
        session.b();
        instance.stopMeasure("Lcom/aldevio/avid/library/inmobi/session/e;->b()V");
    }

    /**
     * Called once for each obstruction view, so a null element in the varargs is passed on as is.
     */
    public static void registerFriendlyObstruction(e session, View view) {
        com.safedk.android.utils.Logger.d("IntegralAdScience|SafeDK: Call> Lcom/aldevio/avid/library/inmobi/session/e;->b(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.aldevio")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.aldevio",
                "Lcom/aldevio/avid/library/inmobi/session/e;->b(Landroid/view/View;)V");
        session.b(view);
        instance.stopMeasure("Lcom/aldevio/avid/library/inmobi/session/e;->b(Landroid/view/View;)V");
    }

    /**
     * Returns null when the gate is off, which callers treat the same as having no listener.
     */
    public static com.aldevio.avid.library.inmobi.c.a getDeferredListener(e session) {
        com.safedk.android.utils.Logger.d("IntegralAdScience|SafeDK: Call> Lcom/aldevio/avid/library/inmobi/session/e;->c()Lcom/aldevio/avid/library/inmobi/c/a;");
        if (!DexBridge.isSDKEnabled("com.aldevio")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.aldevio",
                "Lcom/aldevio/avid/library/inmobi/session/e;->c()Lcom/aldevio/avid/library/inmobi/c/a;");
        com.aldevio.avid.library.inmobi.c.a listener = session.c();
        instance.stopMeasure("Lcom/aldevio/avid/library/inmobi/session/e;->c()Lcom/aldevio/avid/library/inmobi/c/a;");
        return listener;
    }

    /**
     * Every onAdEvent and sendVolumeChange call starts here; a null result, gate off or none from
     * the session, makes them send nothing.
     */
    public static com.aldevio.avid.library.inmobi.g.a getPlaybackListener(e session) {
        com.safedk.android.utils.Logger.d("IntegralAdScience|SafeDK: Call> Lcom/aldevio/avid/library/inmobi/session/e;->d()Lcom/aldevio/avid/library/inmobi/g/a;");
        if (!DexBridge.isSDKEnabled("com.aldevio")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.aldevio",
                "Lcom/aldevio/avid/library/inmobi/session/e;->d()Lcom/aldevio/avid/library/inmobi/g/a;");
        com.aldevio.avid.library.inmobi.g.a listener = session.d();
        instance.stopMeasure("Lcom/aldevio/avid/library/inmobi/session/e;->d()Lcom/aldevio/avid/library/inmobi/g/a;");
        return listener;
    }

    /**
     * Reports music-volume changes to the tracker. It holds the application context strongly but
     * the tracker only weakly, so a registered observer does not keep the tracker alive.
     */
    private static final class VolumeObserver extends ContentObserver {
        private Context context;
        private int lastVolume;
        private boolean muted;
        private WeakReference<IasAdSessionTracker> tracker;

        VolumeObserver(Context context, IasAdSessionTracker tracker) {
            // The no-argument Handler binds to the creating thread's Looper, so onChange is
            // delivered on the thread that called startTrackingForImpression.
            super(new Handler());
            this.context = context;
            // Starting at -1, below any real stream volume, ensures the first onChange always
            // counts as a change.
            this.lastVolume = -1;
            this.muted = false;
            this.tracker = new WeakReference<IasAdSessionTracker>(tracker);
        }

        /**
         * Reads STREAM_MUSIC only; changes on other streams leave this value the same and are
         * dropped by onChange.
         */
        int getCurrentVolume() {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        /**
         * Fires for any system-setting change and filters by volume. For example, lastVolume -1
         * and volume 5 sends 5; a second change at 5 sends nothing; a change to 6 sends 6; while
         * muted, 6 is stored but not sent.
         */
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (null != context) {
                int currentVolume = getCurrentVolume();
                if (lastVolume != currentVolume) {
                    lastVolume = currentVolume;
                    IasAdSessionTracker tracker = this.tracker.get();
                    // lastVolume was already updated above, so a change made while muted is not
                    // re-sent after unmute; unmute instead sends the current volume itself.
                    if (!muted && null != tracker) {
                        tracker.sendVolumeChange(currentVolume);
                    }
                }
            }
        }
    }
}
