/* Stand-in for the AppLovin SDK (com.applovin.sdk.AppLovinAd), written from its callers (the app's AppLovin providers
 * and delegate, which only hand it on): a loaded ad. */
package com.applovin.sdk;

public interface AppLovinAd {
}
