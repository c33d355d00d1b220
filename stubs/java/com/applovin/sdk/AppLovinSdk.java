/* Stand-in for the AppLovin SDK (com.applovin.sdk.AppLovinSdk), written from its callers (AppLovinInterstitialAd,
 * the app's AppLovin providers and bridge). getInstance(key, settings, context) gives one instance per SDK
 * key; getInstance(context) gives the last one made that way, or a keyless one. An instance without a key
 * has critical errors. */
package com.applovin.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class AppLovinSdk {
    private static final Map<String, AppLovinSdk> BY_KEY = new HashMap<>();
    private static AppLovinSdk lastMade;
    private static AppLovinSdk keyless;

    private final String sdkKey;
    private final AppLovinSdkSettings settings;
    private final AppLovinAdService adService = new AppLovinAdService();

    private AppLovinSdk(String sdkKey, AppLovinSdkSettings settings) {
        this.sdkKey = sdkKey;
        this.settings = settings;
    }

    public static synchronized AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        String key = sdkKey == null ? "" : sdkKey;
        AppLovinSdk sdk = BY_KEY.get(key);
        if (sdk == null) {
            sdk = new AppLovinSdk(key, settings == null ? new AppLovinSdkSettings() : settings);
            BY_KEY.put(key, sdk);
        }
        lastMade = sdk;
        return sdk;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (lastMade != null) {
            return lastMade;
        }
        if (keyless == null) {
            keyless = new AppLovinSdk("", new AppLovinSdkSettings());
        }
        return keyless;
    }

    public boolean hasCriticalErrors() {
        return sdkKey.isEmpty();
    }

    public AppLovinAdService getAdService() {
        return adService;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public String getSdkKey() {
        return sdkKey;
    }
}
