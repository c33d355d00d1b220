/* Stand-in for the AppLovin SDK (com.applovin.sdk.AppLovinAdLoadListener), written from its implementers (the app's AppLovin providers and ApplovinDelegate). */
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
