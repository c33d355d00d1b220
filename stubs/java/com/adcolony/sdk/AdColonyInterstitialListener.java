/* Stand-in for the AdColony SDK (com.adcolony.sdk.AdColonyInterstitialListener), written from its subclass in the app's
 * AdColonyBridge: an ad request's result and the shown ad's events; all but onRequestFilled do nothing by
 * default. */
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {
    public abstract void onRequestFilled(AdColonyInterstitial ad);

    public void onRequestNotFilled(AdColonyZone zone) {
    }

    public void onOpened(AdColonyInterstitial ad) {
    }

    public void onClosed(AdColonyInterstitial ad) {
    }

    public void onExpiring(AdColonyInterstitial ad) {
    }
}
