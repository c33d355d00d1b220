/* Stand-in for the AppLovin SDK (com.applovin.sdk.AppLovinAdSize), written from its callers (AppLovinInterstitialAd,
 * the app's AppLovin providers): the ad kinds asked for. */
package com.applovin.sdk;

public final class AppLovinAdSize {
    public static final AppLovinAdSize BANNER = new AppLovinAdSize("BANNER");
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize("INTERSTITIAL");

    private final String label;

    private AppLovinAdSize(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
