/* Stand-in for the AdColony SDK (com.adcolony.sdk.AdColonyInterstitial), written from its caller (the app's
 * AdColonyBridge): an ad that filled a request. It plays nothing: show only marks it shown (an ad shows once)
 * and a test fires the listener's events; a shown ad counts as expired, and a test can expire it too. */
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final String zoneId;
    private boolean expired;
    private boolean shown;

    public AdColonyInterstitial(String zoneId) {
        this.zoneId = zoneId;
    }

    public synchronized boolean isExpired() {
        return expired || shown;
    }

    /** Returns false when the ad was already shown or has expired. */
    public synchronized boolean show() {
        if (shown || expired) {
            return false;
        }
        // Only marks it shown; AdColony's show plays the ad.
        shown = true;
        return true;
    }

    public String getZoneID() {
        return zoneId;
    }

    /** Stand-in only. */
    public synchronized void setExpired(boolean expired) {
        this.expired = expired;
    }

    public synchronized boolean isShown() {
        return shown;
    }
}
