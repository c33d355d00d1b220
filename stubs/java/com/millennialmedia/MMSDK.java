/* Stand-in for the Millennial Media SDK (com.millennialmedia.MMSDK), written from its callers (NexageAdapter, the app's
 * Millennial providers and banner adaptor): initialize (from an Activity or the Application) marks the SDK
 * initialised; setAppInfo, setLocationEnabled and setUserData keep what they are given and throw
 * MMException while the SDK is not initialised. */
package com.millennialmedia;

import android.app.Activity;
import android.app.Application;

import com.millennialmedia.internal.ActivityListenerManager;

public final class MMSDK {
    private static boolean initialized;
    private static AppInfo appInfo;
    private static boolean locationEnabled;
    private static UserData userData;

    /**
     * Here initialize only sets a flag, unlike the real SDK, which also sets itself up.
     */
    public static synchronized void initialize(Activity activity, ActivityListenerManager.LifecycleState state) {
        initialized = activity != null;
    }

    public static synchronized void initialize(Activity activity) {
        initialized = activity != null;
    }

    public static synchronized void initialize(Application application) {
        initialized = application != null;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void setAppInfo(AppInfo info) throws MMException {
        requireInitialized();
        appInfo = info;
    }

    public static synchronized void setLocationEnabled(boolean enabled) throws MMException {
        requireInitialized();
        locationEnabled = enabled;
    }

    public static synchronized void setUserData(UserData data) throws MMException {
        requireInitialized();
        userData = data;
    }

    /** Stand-in only: what the setters kept. */
    public static synchronized AppInfo getAppInfo() {
        return appInfo;
    }

    public static synchronized boolean isLocationEnabled() {
        return locationEnabled;
    }

    public static synchronized UserData getUserData() {
        return userData;
    }

    static void requireInitialized() throws MMException {
        if (!initialized) {
            throw new MMException("MMSDK is not initialized");
        }
    }
}
