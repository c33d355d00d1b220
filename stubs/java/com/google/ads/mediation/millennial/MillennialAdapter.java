/* Stand-in for the Google Mobile Ads SDK's Millennial Media mediation adapter (com.google.ads.mediation.millennial.MillennialAdapter),
 * written from its callers (the app's AdMobAdsService and AdMobInterstitialsAdsService, which only key a
 * network-extras bundle by its class). */
package com.google.ads.mediation.millennial;

public class MillennialAdapter {
}
