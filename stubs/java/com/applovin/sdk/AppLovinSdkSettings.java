/* Stand-in for the AppLovin SDK (com.applovin.sdk.AppLovinSdkSettings), written from its callers (the app's AppLovin
 * providers and bridge): verbose logging and the banner refresh period, kept as given. */
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private boolean verboseLogging;
    private long bannerAdRefreshSeconds;

    public void setVerboseLogging(boolean verbose) {
        this.verboseLogging = verbose;
    }

    public void setBannerAdRefreshSeconds(long seconds) {
        this.bannerAdRefreshSeconds = seconds;
    }

    public boolean isVerboseLoggingEnabled() {
        return verboseLogging;
    }

    public long getBannerAdRefreshSeconds() {
        return bannerAdRefreshSeconds;
    }
}
