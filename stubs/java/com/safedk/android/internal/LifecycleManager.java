/* Stand-in for the SafeDK runtime: follows the application's activities, written from its callers
 * (CrashReporter, ANRReporter). SafeDK.getInstance() attaches it to the running application; resumed and
 * paused activities are passed on to the interstitial finder. */
package com.safedk.android.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.safedk.android.SafeDK;

import java.lang.ref.WeakReference;

public class LifecycleManager implements Application.ActivityLifecycleCallbacks {
    private static final LifecycleManager INSTANCE = new LifecycleManager();

    private WeakReference<Application> attachedTo = new WeakReference<>(null);
    private WeakReference<Activity> foreground = new WeakReference<>(null);
    private int startedActivities;

    public static LifecycleManager getInstance() {
        return INSTANCE;
    }

    /** Registers for the application's activity callbacks, once per application. */
    public synchronized void attach(Application application) {
        Application previous = attachedTo.get();
        if (previous == application) {
            return;
        }
        if (previous != null) {
            previous.unregisterActivityLifecycleCallbacks(this);
        }
        application.registerActivityLifecycleCallbacks(this);
        attachedTo = new WeakReference<>(application);
        foreground = new WeakReference<>(null);
        startedActivities = 0;
    }

    /** The resumed activity, or null when none is. */
    public synchronized Activity getForegroundActivity() {
        return foreground.get();
    }

    /** True while no activity of the application is started. */
    public synchronized boolean isInBackground() {
        return startedActivities == 0;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        synchronized (this) {
            foreground = new WeakReference<>(activity);
        }
        SafeDK.getInstance().getInterstitialFinder().onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        synchronized (this) {
            if (foreground.get() == activity) {
                foreground = new WeakReference<>(null);
            }
        }
        SafeDK.getInstance().getInterstitialFinder().onActivityPaused(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
