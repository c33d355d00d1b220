/*
 * Connects a Google Mobile Ads custom-event banner request to a Millennial Media inline ad.
 * requestBannerAd first makes sure the Millennial SDK is initialized on the UI thread, blocking
 * the calling thread until that finishes. It then builds a full-size RelativeLayout as the ad
 * container, creates an InlineAd inside it, maps the requested size and starts the request. Inline
 * ad callbacks are forwarded to the mediation listener, the load and click ones posted to the UI
 * thread through the stored activity. The lifecycle methods do nothing.
 */
package com.privotec.publishingsdk.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.millennialmedia.InlineAd;
import com.millennialmedia.MMException;
import com.millennialmedia.MMSDK;

public class MillenialBannerAdaptor implements CustomEventBanner {

    private final static String TAG = MillenialBannerAdaptor.class.getSimpleName();

    /**
     * Kept so the listener callbacks can post work with runOnUiThread.
     */
    private Activity mActivity;
    /**
     * Container built on each request; the success callback hands it to the mediation listener.
     */
    private RelativeLayout mRelativeLayout;

    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener listener,
                                String adUnitID, AdSize adSize, MediationAdRequest mediationAdRequest,
                                Bundle serverParameters) {
        // The context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;

        if (!MMSDK.isInitialized()) {

            // One-element array so the anonymous Runnable can change a flag it captures as final;
            // it is read and written only while holding this adaptor's monitor.
            final boolean[] initDone = {false};
            mActivity.runOnUiThread(new Runnable() {
                public void run() {

                    try
                    {
                        MMSDK.initialize(mActivity); //Initialize the SDK
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "MMException " + e.getLocalizedMessage());
                    }

                    // The flag is set even when initialize throws, so the waiting thread is always
                    // released.
                    synchronized (MillenialBannerAdaptor.this) {
                        initDone[0] = true;
                        MillenialBannerAdaptor.this.notify();
                    }
                }

            });


            //wait until the SDK initialization on the UI thread has finished
            synchronized (this) {
                try {
                    // The loop covers spurious wakeups and a runnable that finished before wait
                    // was reached. If this runs on the UI thread, runOnUiThread has already run
                    // the Runnable inline, so the flag is true and no wait happens.
                    while (!initDone[0])
                        wait();
                }
                catch(InterruptedException e) {
                    // On interrupt the wait ends and the request goes ahead whether or not
                    // initialization finished.
                    Log.e(TAG, "MillennialInterstitialsAdsProviders " + e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }
        }

        Log.d(TAG, "requestBannerAd");
        // Final copy so the anonymous listener classes can capture it.
        final CustomEventBannerListener finalizedListener = listener;

        mRelativeLayout = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mRelativeLayout.setLayoutParams(rlp);

        InlineAd adView;

        //Create InlineAd instance for the ad unit.
        try {
            adView = InlineAd.createInstance(adUnitID,mRelativeLayout);

            //Set listener to InlineAd object to receive request, expansion and click events.
            adView.setListener(new InlineAd.InlineListener() {
                @Override
                public void onRequestSucceeded(InlineAd ad) {
                    Log.d(TAG, "onRequestSucceeded");
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            // The container holding the rendered ad is delivered on the UI thread.
                            finalizedListener.onAdLoaded(mRelativeLayout);
                        }

                    });
                }

                @Override
                public void onRequestFailed(InlineAd ad, InlineAd.InlineErrorStatus errorStatus) {
                    Log.d(TAG, "onRequestFailed error " + errorStatus.getErrorCode());
                    // The Millennial error code is passed through unchanged as the mediation
                    // failure code.
                    final int status = errorStatus.getErrorCode();
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            finalizedListener.onAdFailedToLoad(status);
                        }

                    });
                }

                @Override
                public void onClicked(InlineAd ad) {
                    Log.d(TAG, "onClicked");
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            finalizedListener.onAdClicked();
                        }

                    });
                }

                @Override
                public void onResize(InlineAd ad, int width, int height) {
                    // Resize events are only logged.
                    Log.d(TAG, "onResize");
                }

                @Override
                public void onResized(InlineAd ad, int width, int height, boolean toOriginalSize) {
                    Log.d(TAG, "onResized");
                }

                @Override
                public void onExpanded(InlineAd ad) {
                    Log.d(TAG, "onExpanded");
                    // Unlike the load and click callbacks, this is called on whatever thread the
                    // SDK uses.
                    finalizedListener.onAdOpened();

                }

                @Override
                public void onCollapsed(InlineAd ad) {
                    Log.d(TAG,"onCollapsed");
                    finalizedListener.onAdClosed();
                }

                @Override
                public void onAdLeftApplication(InlineAd ad) {
                    // Only logged; not forwarded to the mediation listener.
                    Log.d(TAG,"onAdLeftApplication");
                }

            });

            InlineAd.AdSize wantedSize = InlineAd.AdSize.BANNER;
            // Sizes are compared by reference, so only the AdSize constants match. LEADERBOARD and
            // FULL_BANNER map to their counterparts, and any other size, such as MEDIUM_RECTANGLE,
            // becomes BANNER.
            if(adSize == AdSize.LEADERBOARD)
                wantedSize = InlineAd.AdSize.LEADERBOARD;
            else
                if(adSize == AdSize.FULL_BANNER)
                    wantedSize = InlineAd.AdSize.FULL_BANNER;

            //Create inlineAd metadata class and populate with the required values.
            InlineAd.InlineAdMetadata overlayAdMetadata = new InlineAd.InlineAdMetadata().setAdSize(wantedSize);
            // The outcome arrives later through the listener set above.
            adView.request(overlayAdMetadata);//request the inline to start
        } catch (MMException e) {
            // When creation or the request throws, the mediation listener is not told of any
            // failure.
            Log.e(TAG, "createAdView MMException " + e.getLocalizedMessage());
            e.printStackTrace();
        }

    }

    /**
     * No reference to the InlineAd is kept, so there is nothing here to release.
     */
    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
    }
}
