/* Stand-in for the AppLovin SDK internals (com.applovin.impl.adview.InterstitialAdDialogCreatorImpl), written from
 * its caller (AppLovinInterstitialAd): makes the interstitial dialog of an activity. The dialog draws
 * nothing: it keeps its listeners (for a test to fire, through StandInDialog's getters), the ad it was given
 * and counts the shows; the display is reported when a test fires it, as the SDK reports it after show returns. */
package com.applovin.impl.adview;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public class InterstitialAdDialogCreatorImpl {
    public AppLovinInterstitialAdDialog createInterstitialAdDialog(AppLovinSdk sdk, Activity activity) {
        lastCreated = new StandInDialog(sdk, activity);
        return lastCreated;
    }

    private static volatile StandInDialog lastCreated;

    /** Stand-in only: the dialog made last. */
    public static StandInDialog getLastCreated() {
        return lastCreated;
    }

    public static final class StandInDialog implements AppLovinInterstitialAdDialog {
        private final AppLovinSdk sdk;
        private final Activity activity;
        private AppLovinAdClickListener clickListener;
        private AppLovinAdDisplayListener displayListener;
        private int showCount;
        private AppLovinAd lastAd;

        StandInDialog(AppLovinSdk sdk, Activity activity) {
            this.sdk = sdk;
            this.activity = activity;
        }

        @Override
        public void setAdClickListener(AppLovinAdClickListener listener) {
            this.clickListener = listener;
        }

        @Override
        public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
            this.displayListener = listener;
        }

        @Override
        public void show() {
            showCount++;
        }

        @Override
        public void showAndRender(AppLovinAd ad) {
            showCount++;
            lastAd = ad;
        }

        public AppLovinAdClickListener getAdClickListener() {
            return clickListener;
        }

        public AppLovinAdDisplayListener getAdDisplayListener() {
            return displayListener;
        }

        public int getShowCount() {
            return showCount;
        }

        public AppLovinAd getLastAd() {
            return lastAd;
        }

        public Activity getActivity() {
            return activity;
        }
    }
}
