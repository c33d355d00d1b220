/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.reward.RewardItem), written from its callers
 * (NexageAdapter, the app's AdmobDelegate): a reward's type and amount. */
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
