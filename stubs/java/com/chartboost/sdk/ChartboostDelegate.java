/* Stand-in for the Chartboost SDK's delegate (com.chartboost.sdk.ChartboostDelegate), written from its caller
 * (TTChartboost): a class whose callbacks are no-ops, overridden by the app. */
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostDelegate {
    public void didInitialize() {
    }

    public void didCacheInterstitial(String location) {
    }

    /**
     * Only part of the SDK's impression errors; the Chartboost enum also has others, such as
     * SESSION_NOT_STARTED.
     */
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
    }

    public void didDismissInterstitial(String location) {
    }

    public void didCloseInterstitial(String location) {
    }

    public void didClickInterstitial(String location) {
    }

    public void didDisplayInterstitial(String location) {
    }
}
