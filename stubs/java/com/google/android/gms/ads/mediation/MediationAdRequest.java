/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.mediation.MediationAdRequest), written from its callers
 * (NexageAdapter, the app's custom-event adaptors): what AdMob tells an adapter about the request.
 * taggedForChildDirectedTreatment is 1 (yes), 0 (no) or another value (unspecified). */
package com.google.android.gms.ads.mediation;

import android.location.Location;

import java.util.Date;
import java.util.Set;

public interface MediationAdRequest {
    int taggedForChildDirectedTreatment();

    Date getBirthday();

    int getGender();

    Set<String> getKeywords();

    Location getLocation();
}
