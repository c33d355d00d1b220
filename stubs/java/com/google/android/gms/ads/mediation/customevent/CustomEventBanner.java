/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.mediation.customevent.CustomEventBanner), written
 * from its implementers (the app's StartApp and Millennial banner adaptors): a banner custom event AdMob builds
 * by class name and asks for one ad. */
package com.google.android.gms.ads.mediation.customevent;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;

public interface CustomEventBanner {
    void requestBannerAd(Context context, CustomEventBannerListener listener, String serverParameter, AdSize size,
                         MediationAdRequest mediationAdRequest, Bundle customEventExtras);

    void onDestroy();

    void onPause();

    void onResume();
}
