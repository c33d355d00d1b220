/* Stand-in for the Chartboost SDK's errors (com.chartboost.sdk.Model.CBError), written from its callers (TTChartboost,
 * ChartboostImpl): the impression errors an interstitial load or show can fail with. */
package com.chartboost.sdk.Model;

public final class CBError {
    public enum CBImpressionError {
        INTERNAL, INTERNET_UNAVAILABLE, NO_AD_FOUND, ERROR_PLAYING_VIDEO, IMPRESSION_ALREADY_VISIBLE, WRONG_ORIENTATION
    }
}
