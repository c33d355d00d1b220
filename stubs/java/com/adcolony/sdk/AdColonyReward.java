/* Stand-in for the AdColony SDK (com.adcolony.sdk.AdColonyReward), written from its caller (the app's
 * AdColonyDelegate): whether a shown ad earned its reward, and its zone. */
package com.adcolony.sdk;

public class AdColonyReward {
    private final boolean success;
    private final String zoneId;

    public AdColonyReward(boolean success, String zoneId) {
        this.success = success;
        this.zoneId = zoneId;
    }

    public boolean success() {
        return success;
    }

    public String getZoneID() {
        return zoneId;
    }
}
