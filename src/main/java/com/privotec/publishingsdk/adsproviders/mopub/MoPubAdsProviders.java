/*
 * Adapts a MoPub banner view to the AdsProviders interface. The constructor builds one MoPubView
 * and sets its layout, ad unit and listener. It also registers a lifecycle hook that destroys the
 * view when the app is destroyed. createAdView wraps the view in a full-size RelativeLayout,
 * stores the delegate that the banner listener reports to, and picks the size that getWidth and
 * getHeight return. requestAd starts a load, and the listener turns load, failure and click events
 * into delegate calls. Each MoPubView call goes through a static wrapper that logs it, times it,
 * and skips it when the MoPub SDK is disabled.
 */
package com.privotec.publishingsdk.adsproviders.mopub;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.publishingsdk.core.AppLifeCycleDelegate;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.Utils;
import com.privotec.publishingsdk.services.AdsProviders;
import com.privotec.publishingsdk.services.AdsProvidersDelegate;

public class MoPubAdsProviders implements AdsProviders {

    private static final String TAG = MoPubAdsProviders.class.getSimpleName();

    private Activity mActivity;

    private RelativeLayout mRelativeLayout;

    private AdsProvidersDelegate mDelegate;

    /**
     * The single banner view, created once in the constructor and reused by requestAd, setAdKey
     * and createAdView, then destroyed through the lifecycle hook.
     */
    private MoPubView mMobPubView;

    /**
     * Banner dimensions chosen by createAdView; both width and height read 0 until createAdView
     * has run.
     */
    private int mWidth;

    private int mHeight;

    /**
     * Passed with the activity to Utils.calculateBannerSize to decide which banner size
     * createAdView records.
     */
    private String mOrientation;

    /**
     * Last ad unit id given to the constructor or setAdKey, kept alongside the id set on the view.
     */
    private String mAdKey;

    public MoPubAdsProviders(Activity activity, String adKey, String orientation) {
        // The hook is registered before any field is assigned, which is why onDestroy checks the
        // view for null before destroying it.
        ServiceManager.instance().getAppLifeCycleMgr().register(new AppLifeCycleDelegate() {
            @Override
            public void onDestroy() {
                if (mMobPubView != null) {
                    safedk_MoPubView_destroy_2a5dab8cd0982c4f2ebf918b0ef5847f(mMobPubView);
                }
            }

            // SafeDK wrapper: skipped when the MoPub SDK is disabled
            public static void safedk_MoPubView_destroy_2a5dab8cd0982c4f2ebf918b0ef5847f(MoPubView p0) {
                Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->destroy()V");
                // With the SDK disabled the view is not destroyed and no timing is recorded,
                // though the call is still logged above.
                if (!DexBridge.isSDKEnabled("com.mopub")) {
                    return;
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubView;->destroy()V");
                p0.destroy();
                instance.stopMeasure("Lcom/mopub/mobileads/MoPubView;->destroy()V");
            }
        });

        mActivity = activity;

        mOrientation = orientation;

        mAdKey = adKey;

        // The view is created even when the SDK is disabled; in that case the three setup wrappers
        // below return early, so the view gets no layout params, ad unit id or listener.
        mMobPubView = new MoPubView(activity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        safedk_MoPubView_setLayoutParams_980bdf699426d0bd39c1eae6600c2be5(mMobPubView, lp);
        safedk_MoPubView_setAdUnitId_c713b8f470902204dc8aecf4fb97e2f7(mMobPubView, adKey);

        // Every callback reads mDelegate, which is only assigned in createAdView, so createAdView
        // must run before a load is requested for the events to reach a delegate.
        safedk_MoPubView_setBannerAdListener_73585919101ead82001120f665abe39e(mMobPubView, new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView moPubView) {
                Log.v(TAG, "onBannerLoaded");
                mDelegate.requestCompleted();
            }

            @Override
            public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
                Log.v(TAG, "onBannerFailed");
                mDelegate.requestFailed();
            }

            @Override
            public void onBannerClicked(MoPubView moPubView) {
                Log.v(TAG, "onBannerClicked");
                mDelegate.bannerTapped();
            }

            // Expand and collapse events are accepted but nothing is reported to the delegate.
            @Override
            public void onBannerExpanded(MoPubView moPubView) {

            }

            @Override
            public void onBannerCollapsed(MoPubView moPubView) {

            }
        });
    }

    @Override
    public int getWidth() {
        // Reports the width chosen by the last createAdView call, or 0 before the first one.
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public void requestAd() {
        // Only starts the load; the outcome comes back later through the banner listener as
        // requestCompleted or requestFailed.
        if (mMobPubView != null) {
            safedk_MoPubView_loadAd_1558504dae3c99fc7d600d5e892a5a72(mMobPubView);
        }
    }

    @Override
    public void setAdKey(String adKey) {
        // The field changes even when the SDK is disabled, in which case the view keeps whatever
        // ad unit id it had.
        mAdKey = adKey;
        safedk_MoPubView_setAdUnitId_c713b8f470902204dc8aecf4fb97e2f7(mMobPubView, adKey);
    }

    @Override
    public View createAdView(AdsProvidersDelegate delegate) {
        mDelegate = delegate;

        // A new full-size container is built on each call, and the banner view becomes its only
        // child.
        mRelativeLayout = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mRelativeLayout.setLayoutParams(lp);

        if (mMobPubView != null) {
            mRelativeLayout.addView(mMobPubView);
        }

        // Large maps to 720 by 90, medium to 480 by 60, and any other result to 320 by 50; for
        // example a BannerSizeMedium result makes getWidth return 480 and getHeight return 60.
        switch (Utils.calculateBannerSize(mActivity, mOrientation)) {

            case BannerSizeLarge:
                mWidth = 720;
                mHeight = 90;
                break;

            case BannerSizeMedium:
                mWidth = 480;
                mHeight = 60;
                break;

            default:
                mWidth = 320;
                mHeight = 50;
                break;
        }

        return mRelativeLayout;
    }

    // SafeDK wrappers below: each call is skipped when the MoPub SDK is disabled
    public static void safedk_MoPubView_loadAd_1558504dae3c99fc7d600d5e892a5a72(MoPubView p0) {
        // The call is logged before the enabled check, so even skipped calls appear in the log.
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->loadAd()V");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        // Measurement starts only once the check has passed and stops after loadAd returns; if
        // loadAd throws, stopMeasure is not reached.
        instance.startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubView;->loadAd()V");
        p0.loadAd();
        instance.stopMeasure("Lcom/mopub/mobileads/MoPubView;->loadAd()V");
    }

    public static void safedk_MoPubView_setAdUnitId_c713b8f470902204dc8aecf4fb97e2f7(MoPubView p0, String p1) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->setAdUnitId(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubView;->setAdUnitId(Ljava/lang/String;)V");
        // Same pattern as the load wrapper, applied to the ad unit id used by the constructor and
        // setAdKey.
        p0.setAdUnitId(p1);
        instance.stopMeasure("Lcom/mopub/mobileads/MoPubView;->setAdUnitId(Ljava/lang/String;)V");
    }

    public static void safedk_MoPubView_setBannerAdListener_73585919101ead82001120f665abe39e(MoPubView p0,
            MoPubView.BannerAdListener p1) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->setBannerAdListener(Lcom/mopub/mobileads/MoPubView$BannerAdListener;)V");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/mobileads/MoPubView;->setBannerAdListener(Lcom/mopub/mobileads/MoPubView$BannerAdListener;)V");
        // Attaches the listener that forwards banner events to mDelegate.
        p0.setBannerAdListener(p1);
        instance.stopMeasure("Lcom/mopub/mobileads/MoPubView;->setBannerAdListener(Lcom/mopub/mobileads/MoPubView$BannerAdListener;)V");
    }

    public static void safedk_MoPubView_setLayoutParams_980bdf699426d0bd39c1eae6600c2be5(MoPubView p0,
            ViewGroup.LayoutParams p1) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->setLayoutParams(Landroid/view/ViewGroup$LayoutParams;)V");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/mobileads/MoPubView;->setLayoutParams(Landroid/view/ViewGroup$LayoutParams;)V");
        // Gives the banner MATCH_PARENT in both directions so it fills the container built by
        // createAdView.
        p0.setLayoutParams(p1);
        instance.stopMeasure("Lcom/mopub/mobileads/MoPubView;->setLayoutParams(Landroid/view/ViewGroup$LayoutParams;)V");
    }
}
