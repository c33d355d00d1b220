/* Stand-in for the AppLovin SDK (com.applovin.sdk.AppLovinAdVideoPlaybackListener), written from its implementers (the app's ApplovinDelegate). */
package com.applovin.sdk;

public interface AppLovinAdVideoPlaybackListener {
    void videoPlaybackBegan(AppLovinAd ad);

    void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched);
}
