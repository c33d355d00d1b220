/* Stand-in for the AppLovin SDK (com.applovin.sdk.AppLovinAdDisplayListener), written from its implementers (the app's AppLovin providers and ApplovinDelegate). */
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
