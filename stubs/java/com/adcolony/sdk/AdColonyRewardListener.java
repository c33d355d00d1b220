/* Stand-in for the AdColony SDK (com.adcolony.sdk.AdColonyRewardListener), written from its implementer (the app's
 * AdColonyDelegate). */
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
