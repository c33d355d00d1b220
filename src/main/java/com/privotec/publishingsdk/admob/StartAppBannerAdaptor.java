/*
 * Adapts a StartApp banner to AdMob's custom event banner mediation. requestBannerAd optionally
 * initialises the StartApp SDK from the server parameter, wraps a new Banner in a RelativeLayout
 * sized to the requested AdSize, and forwards the banner's callbacks to the AdMob listener.
 * onDestroy later reaches that banner through the shared field.
 */
package com.privotec.publishingsdk.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class StartAppBannerAdaptor implements CustomEventBanner {

    /**
     * Replaced on every request, so onDestroy only sees the most recent banner.
     */
    private Banner mBanner;

    //CustomEventBanner method
    public void requestBannerAd(Context context, final CustomEventBannerListener listener,
                                String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle customEventExtras) {

        // A missing or empty parameter fails at once with error code 0, before any view is built.
        if((serverParameter == null) || serverParameter.isEmpty()) {
            listener.onAdFailedToLoad(0);
            return;
        }

        // For example "abc;xyz" passes "xyz" then "abc" to init. Anything other than two non-empty
        // parts skips init but still loads the banner.
        String[] ids = serverParameter.split(";");
        if((ids.length == 2) && (ids[0].length() > 0) && (ids[1].length() > 0)) {
            StartAppSDK.init((Activity)context, ids[1], ids[0], false);
            StartAppAd.disableSplash();
        }

        // The context must be an Activity, or these casts throw ClassCastException.
        int width = adSize.getWidthInPixels((Activity)context);
        int height = adSize.getHeightInPixels((Activity)context);
        RelativeLayout.LayoutParams layoutParameters = new RelativeLayout.LayoutParams(width, height + 1);

        RelativeLayout bannerLayout = new RelativeLayout((Activity)context);
        bannerLayout.setLayoutParams(layoutParameters);

        mBanner = new Banner((Activity)context, new BannerListener() {
            @Override
            public void onReceiveAd(View arg0) {
                // The parent is bannerLayout, so AdMob receives the wrapper rather than the bare
                // banner.
                View view = (View)arg0.getParent();
                listener.onAdLoaded(view);
            }

            @Override
            public void onFailedToReceiveAd(View arg0) {
                listener.onAdFailedToLoad(0);
            }

            @Override
            public void onClick(View arg0) {
                // A single click is reported as three events, in this order.
                listener.onAdClicked();
                listener.onAdOpened();
                listener.onAdLeftApplication();
            }
        });

        mBanner.setLayoutParams(layoutParameters);
        if (mBanner != null) {
            bannerLayout.addView(mBanner);
        }
    }

    public void onDestroy() {
        if(mBanner != null) {
            mBanner.destroyDrawingCache();
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
