/* Stand-in for the AdColony SDK (com.adcolony.sdk.AdColonyZone), written from its caller (the app's AdColonyBridge): a
 * zone an ad request was made for. */
package com.adcolony.sdk;

public class AdColonyZone {
    private final String zoneId;

    public AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneID() {
        return zoneId;
    }
}
