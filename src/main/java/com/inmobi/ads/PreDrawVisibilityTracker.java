/*
 * Tracks ad visibility by hooking the pre-draw pass of the activity window's decor view. Before
 * each frame is drawn, the listener asks the base component to schedule a visibility check. The
 * decor view is held weakly. Pause and resume add or remove the listener according to the base
 * class's paused state, and destroy removes it before the base class tears down.
 */
package com.inmobi.ads;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewTreeObserver;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.lang.ref.WeakReference;

final class PreDrawVisibilityTracker extends BaseAdComponent {
    private static String logTag = null;
    @NonNull
    private final WeakReference<View> rootView;
    @NonNull
    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    // Static initialization is measured by SafeDK and only runs when the SDK is enabled
    static {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/p;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.inmobi")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/p;-><clinit>()V");
            // This is the only place logTag is set, so it stays null when the SDK check fails.
            initLogTag();
            instance.stopMeasure("Lcom/inmobi/ads/p;-><clinit>()V");
        }
    }

    static void initLogTag() {
        logTag = PreDrawVisibilityTracker.class.getSimpleName();
    }

    public PreDrawVisibilityTracker(@NonNull Callback listener, @NonNull Activity activity) {
        super(listener);
        View view = activity.getWindow().getDecorView();
        rootView = new WeakReference<>(view);
        ViewTreeObserver tree = view.getViewTreeObserver();
        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                scheduleVisibilityCheck();
                // Returning true lets the frame draw; returning false would cancel it.
                return true;
            }
        };

        // A dead observer throws when a listener is added, so construction returns early and no
        // pre-draw tracking starts until a resume attaches the listener.
        if (!tree.isAlive()) {
            com.inmobi.commons.core.utilities.Logger.log(com.inmobi.commons.core.utilities.Logger.InternalLogLevel.INTERNAL, logTag,
                "Visibility Tracker was unable to track views because the root view tree observer was not alive");
            return;
        }
        tree.addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected int getVisibilityThreshold() {
        return 100;
    }

    @Override
    protected void onStart() { }

    @Override
    public void pause() {
        // The guard stops repeated pause calls from detaching again or changing the base state
        // twice.
        if (!isPaused()) {
            detachListener();
            super.pause();
        }
    }

    @Override
    public void resume() {
        // The guard stops repeated resume calls from adding the same listener a second time.
        if (isPaused()) {
            attachListener();
            super.resume();
        }
    }

    private void attachListener() {
        final View view = rootView.get();
        if (view != null) {
            ViewTreeObserver tree = view.getViewTreeObserver();
            if (!tree.isAlive()) {
                com.inmobi.commons.core.utilities.Logger.log(com.inmobi.commons.core.utilities.Logger.InternalLogLevel.INTERNAL, logTag,
                    "Visibility Tracker was unable to track views because the root view tree observer was not alive");
                return;
            }
            tree.addOnPreDrawListener(preDrawListener);
        }
    }

    private void detachListener() {
        View view = rootView.get();
        if (view != null) {
            final ViewTreeObserver tree = view.getViewTreeObserver();
            // A dead observer throws on removal, so it is checked first.
            if (tree.isAlive()) {
                tree.removeOnPreDrawListener(preDrawListener);
            }
        }
    }

    @Override
    protected void destroy() {
        // The listener is removed first so the view tree stops calling into this tracker.
        detachListener();
        super.destroy();
    }
}
