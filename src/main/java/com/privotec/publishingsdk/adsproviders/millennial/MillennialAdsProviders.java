/*
 * Adapts the Millennial Media inline banner SDK to the AdsProviders interface. The constructor
 * splits the ad key into site and placement ids. If the SDK is not yet initialized, it initializes
 * it on the UI thread while the calling thread waits on this object's monitor. createAdView picks
 * a banner size from the screen, wraps a new InlineAd in a RelativeLayout and forwards request
 * results and clicks to the delegate. requestAd does nothing until createAdView has produced an ad
 * view, and getWidth and getHeight read the size createAdView chose.
 */
package com.privotec.publishingsdk.adsproviders.millennial;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.millennialmedia.AppInfo;
import com.millennialmedia.InlineAd;
import com.millennialmedia.MMException;
import com.millennialmedia.MMLog;
import com.millennialmedia.MMSDK;
import com.privotec.publishingsdk.core.utils.Utils;
import com.privotec.publishingsdk.services.AdsProviders;
import com.privotec.publishingsdk.services.AdsProvidersDelegate;

public class MillennialAdsProviders implements AdsProviders {

    private InlineAd mAdView;
    private InlineAd.AdSize mSize;
    private String mSiteId;
    private String mPlacementId;
    private String mAdKey;
    private Activity mActivity;
    private String mOrientation;
    private RelativeLayout mRelativeLayout;
    /**
     * Written under this object's monitor by the UI-thread runnable, so a wait that would begin
     * after the notify sees that initialization has already finished.
     */
    private boolean mInitDone;
    private final static String TAG = MillennialAdsProviders.class.getSimpleName();

    public MillennialAdsProviders(final Activity activity, String adKey, final String orientation) {
        MMLog.setLogLevel(Log.VERBOSE);
        mAdKey = adKey;
        // An ad key of the form "siteId;placementId" carries both ids
        if(mAdKey != null && mAdKey.contains(";")) {
            // For example, "123;456" gives site 123 and placement 456. "a;b;c" gives three tokens,
            // so neither id is set and the whole key is later used as the placement.
            String[] tokens = mAdKey.split(";");
            if(tokens.length == 2)
            {
                mSiteId = tokens[0];
                mPlacementId = tokens[1];
            }
        }
        mActivity = activity;
        mOrientation = orientation;
        if (MMSDK.isInitialized() == false) {

            // If the constructor is already running on the UI thread, runOnUiThread runs this
            // immediately, so the flag is set before the wait check below and no wait occurs.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Initialize the SDK.
                        MMSDK.initialize(mActivity.getApplication());
                        // The site id exists only when the key had exactly two parts, so otherwise
                        // the SDK keeps its default app info.
                        if(mSiteId != null)
                        {
                            AppInfo appInfo = new AppInfo();
                            appInfo.setSiteId(mSiteId);
                            MMSDK.setAppInfo(appInfo);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "MMException " + e.getLocalizedMessage() );
                    }
                    // This runs even when initialization threw, so the waiting constructor is
                    // always released.
                    synchronized (MillennialAdsProviders.this) {
                        mInitDone = true;
                        MillennialAdsProviders.this.notify();
                    }

                }
            });

            // Block until the UI thread has finished initializing the SDK
            synchronized (this) {
                try {
                    // Waits only if neither the runnable's flag nor the SDK reports completion;
                    // either one means the notify may already have happened.
                    if (!mInitDone && MMSDK.isInitialized() == false) {
                        this.wait();
                    }
                } catch (InterruptedException e) {
                    Log.e(TAG,"MillennialInterstitialsAdsProviders " + e.getLocalizedMessage() );

                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setAdKey(String adKey) {
        mAdKey = adKey;
    }

    @Override
    public View createAdView(final AdsProvidersDelegate delegate) {
        // Any size other than medium or large, including unrecognized values, falls back to the
        // standard banner.
        switch (Utils.calculateBannerSize(mActivity, mOrientation))
        {
            default:
                mSize = InlineAd.AdSize.BANNER;
                break;
            case BannerSizeMedium:
                mSize = InlineAd.AdSize.FULL_BANNER;
                break;
            case BannerSizeLarge:
                mSize = InlineAd.AdSize.LEADERBOARD;
                break;
        }

        mRelativeLayout = new RelativeLayout(mActivity);
        // Full-size layout params let the host place the container; the InlineAd renders inside
        // it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        mRelativeLayout.setLayoutParams(layoutParams);

        try {
            // Uses the parsed placement id when present, else the raw key. On MMException the
            // field keeps its earlier value (null on a first call), and an empty layout is
            // returned with no listener attached.
            mAdView = InlineAd.createInstance(mPlacementId != null ? mPlacementId : mAdKey, mRelativeLayout);

        } catch (MMException e) {
            Log.e(TAG, "createAdView MMException " + e.getLocalizedMessage() );
            e.printStackTrace();
        }

        if (mAdView != null) {
            mAdView.setListener(new InlineAd.InlineListener() {
                @Override
                public void onRequestSucceeded(InlineAd inlineAd) {
                    Log.d(TAG, "onRequestSucceeded");
                    // Request outcomes and taps are the only events forwarded; resize, expand,
                    // collapse and leave-application events are only logged.
                    delegate.requestCompleted();
                }

                @Override
                public void onRequestFailed(InlineAd inlineAd, InlineAd.InlineErrorStatus inlineErrorStatus) {
                    Log.d(TAG, "onRequestFailed error " + inlineErrorStatus.getErrorCode());
                    delegate.requestFailed();
                }

                @Override
                public void onClicked(InlineAd inlineAd) {
                    Log.d(TAG, "onClicked");
                    delegate.bannerTapped();
                }

                @Override
                public void onResize(InlineAd inlineAd, int i, int i2) {
                    Log.d(TAG, "onResize");
                }

                @Override
                public void onResized(InlineAd inlineAd, int i, int i2, boolean b) {
                    Log.d(TAG, "onResized");
                }

                @Override
                public void onExpanded(InlineAd inlineAd) {
                    Log.d(TAG, "onExpanded");
                }

                @Override
                public void onCollapsed(InlineAd inlineAd) {
                    Log.d(TAG, "onCollapsed");
                }

                @Override
                public void onAdLeftApplication(InlineAd inlineAd) {
                    Log.d(TAG, "onAdLeftApplication");
                }
            });
        }

        return mRelativeLayout;
    }

    @Override
    public void requestAd() {
        if(mAdView != null)
        {
            // The request asks for the size chosen in createAdView.
            InlineAd.InlineAdMetadata inlineAdMetadata = new InlineAd.InlineAdMetadata().setAdSize(mSize);
            mAdView.request(inlineAdMetadata);
        }
    }

    @Override
    public int getWidth() {
        // Width and height come from the size last chosen by createAdView.
        return mSize.width;
    }

    @Override
    public int getHeight() {
        return mSize.height;
    }
}
