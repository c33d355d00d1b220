/* Stand-in for the AppLovin SDK (com.applovin.sdk.AppLovinAdService), written from its callers (AppLovinInterstitialAd,
 * the app's AppLovin providers). No ad is loaded: loadNextAd keeps the listener so that a test can answer it
 * (getLoadListeners), and no ad is ever preloaded. */
package com.applovin.sdk;

import java.util.ArrayList;
import java.util.List;

public class AppLovinAdService {
    private final List<AppLovinAdLoadListener> loadListeners = new ArrayList<>();

    AppLovinAdService() {
    }

    public synchronized void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        loadListeners.add(listener);
    }

    public boolean hasPreloadedAd(AppLovinAdSize size) {
        return false;
    }

    /** Stand-in only: the listeners waiting for an ad, oldest first. */
    public synchronized List<AppLovinAdLoadListener> getLoadListeners() {
        return new ArrayList<>(loadListeners);
    }
}
