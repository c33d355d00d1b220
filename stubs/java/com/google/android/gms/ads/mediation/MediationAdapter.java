/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.mediation.MediationAdapter), written from its implementer
 * (NexageAdapter, whose onDestroy/onPause/onResume override it): the lifecycle every mediation adapter gets. */
package com.google.android.gms.ads.mediation;

public interface MediationAdapter {
    void onDestroy();

    void onPause();

    void onResume();
}
