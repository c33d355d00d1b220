/* Stand-in for the AppLovin SDK banner view (com.applovin.adview.AppLovinAdView), written from its caller (the app's
 * AppLovinAdsProviders): a view that renders an ad it is given; it draws nothing and keeps the click
 * listener (for a test to fire) and the last ad rendered. */
package com.applovin.adview;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends FrameLayout {
    private final AppLovinSdk sdk;
    private final AppLovinAdSize size;
    private AppLovinAdClickListener clickListener;
    private AppLovinAd renderedAd;

    public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, Activity activity) {
        super(activity);
        this.sdk = sdk;
        this.size = size;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        this.clickListener = listener;
    }

    public void renderAd(AppLovinAd ad) {
        this.renderedAd = ad;
    }

    public AppLovinAdClickListener getAdClickListener() {
        return clickListener;
    }

    public AppLovinAd getRenderedAd() {
        return renderedAd;
    }
}
