/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.AdRequest), written from its callers (NexageAdapter,
 * the app's AdMob services): the gender and error-code constants, and a request built with a Builder that
 * keeps the child-directed flag and the network-extras bundles by adapter class. */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    public static final int GENDER_UNKNOWN = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    private final Boolean taggedForChildDirectedTreatment;
    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Builder builder) {
        this.taggedForChildDirectedTreatment = builder.taggedForChildDirectedTreatment;
        this.networkExtras = new HashMap<>(builder.networkExtras);
    }

    /** Stand-in only: what the builder was given; null when the flag was never set. */
    public Boolean getTaggedForChildDirectedTreatment() {
        return taggedForChildDirectedTreatment;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    public static final class Builder {
        private Boolean taggedForChildDirectedTreatment;
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder tagForChildDirectedTreatment(boolean tagged) {
            this.taggedForChildDirectedTreatment = tagged;
            return this;
        }

        /**
         * Any class is accepted here, while the SDK takes only MediationAdapter classes.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
