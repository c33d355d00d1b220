/* Stand-in for the SafeDK runtime: the SafeDK core object, written from its callers. It holds the first
 * commit's SafeDKConfiguration (no configuration is loaded into it, since only a signed one would be accepted,
 * so every SDK stays enabled), the device data and the interstitial finder, and follows the current
 * application's activities. The API URL and app id come from the application's meta-data
 * "safedk.api_url" and "safedk.app_uid" (null when absent). */
package com.safedk.android;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.safedk.android.analytics.brandsafety.InterstitialFinder;
import com.safedk.android.internal.DeviceData;
import com.safedk.android.internal.LifecycleManager;
import com.safedk.android.internal.SafeDKConfiguration;
import com.safedk.android.internal.SafeDKToggles;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class SafeDK {
    private static final SafeDK INSTANCE = new SafeDK();
    private static Method currentApplication;

    private final SafeDKConfiguration configuration = new SafeDKConfiguration();
    private final InterstitialFinder interstitialFinder = new InterstitialFinder();
    private DeviceData deviceData;
    private Context deviceDataContext;

    private SafeDK() {
    }

    /** Never null; also makes sure the lifecycle of the current application is followed. */
    public static SafeDK getInstance() {
        Application application = currentApplication();
        if (application != null) {
            LifecycleManager.getInstance().attach(application);
        }
        return INSTANCE;
    }

    /** The running application (android.app.ActivityThread.currentApplication()), null outside an app. */
    private static Application currentApplication() {
        try {
            if (currentApplication == null) {
                currentApplication = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            }
            return (Application) currentApplication.invoke(null);
        } catch (Throwable noApplication) {
            return null;
        }
    }

    public Context getApplicationContext() {
        return currentApplication();
    }

    public ConcurrentHashMap<String, SafeDKToggles> getToggles() {
        return configuration.getToggles();
    }

    /** The SDK's toggles from the configuration; an SDK the configuration does not name has all toggles on. */
    public SafeDKToggles getToggles(String sdkPackage) {
        SafeDKToggles toggles = sdkPackage == null ? null : configuration.getToggles().get(sdkPackage);
        return toggles != null ? toggles : new SafeDKToggles(new JSONObject());
    }

    public String getApiURL() {
        return metaData("safedk.api_url");
    }

    public String getAppUid() {
        return metaData("safedk.app_uid");
    }

    private String metaData(String key) {
        Context context = getApplicationContext();
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString(key);
        } catch (Throwable e) {
            return null;
        }
    }

    public synchronized DeviceData getDeviceData() {
        Context context = getApplicationContext();
        if (deviceData == null || context != deviceDataContext) {
            deviceData = new DeviceData(context);
            deviceDataContext = context;
        }
        return deviceData;
    }

    public String getUserId() {
        return getDeviceData().getUserId();
    }

    public InterstitialFinder getInterstitialFinder() {
        return interstitialFinder;
    }

    public boolean isDebug() {
        return configuration.isDebug();
    }

    public boolean isTesting() {
        return configuration.isTesting();
    }

    public boolean shouldReportAllCrashes() {
        return !configuration.reportSdkCrashesOnly();
    }
}
