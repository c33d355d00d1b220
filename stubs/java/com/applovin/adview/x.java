/* Stand-in for the AppLovin SDK internals (obfuscated com.applovin.adview.x), written from its caller
 * (AppLovinInterstitialAd.show): the task, run on the UI thread, that shows an interstitial of a zone in an
 * activity. */
package com.applovin.adview;

import android.app.Activity;

import com.applovin.impl.adview.InterstitialAdDialogCreatorImpl;
import com.applovin.sdk.AppLovinSdk;

final class x implements Runnable {
    private final AppLovinSdk sdk;
    private final Activity activity;
    private final String zoneId;

    x(AppLovinSdk sdk, Activity activity, String zoneId) {
        this.sdk = sdk;
        this.activity = activity;
        this.zoneId = zoneId;
    }

    @Override
    public void run() {
        new InterstitialAdDialogCreatorImpl().createInterstitialAdDialog(sdk, activity).show();
    }
}
