/* Stand-in for the AppLovin SDK (com.applovin.sdk.AppLovinAdClickListener), written from its implementers (the app's AppLovin providers and ApplovinDelegate). */
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
