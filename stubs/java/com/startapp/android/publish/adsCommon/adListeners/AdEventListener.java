/* Stand-in for the StartApp SDK (com.startapp.android.publish.adsCommon.adListeners.AdEventListener), written from its
 * implementer (the app's StartAppInterstitialAdaptor). */
package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.Ad;

public interface AdEventListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
