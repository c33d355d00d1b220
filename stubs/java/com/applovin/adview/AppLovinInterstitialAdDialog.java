/* Stand-in for the AppLovin SDK (com.applovin.adview.AppLovinInterstitialAdDialog), written from its callers
 * (AppLovinInterstitialAd, the app's AppLovinInterstitialsAdsProviders): an interstitial ready to show. */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

public interface AppLovinInterstitialAdDialog {
    void setAdClickListener(AppLovinAdClickListener listener);

    void setAdDisplayListener(AppLovinAdDisplayListener listener);

    void show();

    void showAndRender(AppLovinAd ad);
}
