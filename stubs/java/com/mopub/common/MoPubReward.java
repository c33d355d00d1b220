/* Stand-in for the MoPub SDK (com.mopub.common.MoPubReward), written from its caller (the app's MoPubDelegate): the
 * reward a completed rewarded video gives. */
package com.mopub.common;

public class MoPubReward {
    private final boolean successful;

    public MoPubReward(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
