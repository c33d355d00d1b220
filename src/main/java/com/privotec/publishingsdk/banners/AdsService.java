/*
 * Defines the shared base for banner ad providers: it holds the configuration, delegate, app info,
 * container layout and blocking view that initialize stores, and leaves loading, showing, hiding
 * and refreshing to subclasses. Subclasses place their ad view with adAdViewToLayout, which hands
 * off to the UI thread when needed, converts the dp size to pixels and builds layout params that
 * suit the container type. logAnalytics turns banner events into analytics events.
 * createAdsProvider builds a provider by class name through reflection and returns null on any
 * lookup or construction failure.
 */
package com.privotec.publishingsdk.banners;

import android.app.Activity;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.privotec.publishingsdk.core.PublishingSDKAppInfo;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.Utils;
import com.privotec.publishingsdk.services.AdsProviders;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdsService {

    /**
     * Serves as the log tag, as the value getName returns, and as the provider value in analytics
     * events; logAnalytics does nothing while it is null.
     */
    protected String TAG;
    /**
     * Reported by isReady; initialize does not reset it.
     */
    protected boolean mAdReady;

    protected BannersConfiguration  mConfig;
    protected BannersInternalDelegate mDelegate;
    protected PublishingSDKAppInfo mAppInfo;
    protected ViewGroup mAdContainerLayout;
    protected boolean mShown;
    protected boolean[] mConnectivity;
    protected String mAdkey;
    /**
     * Lazily filled copy of the activity's display metrics, reused for every dp-to-pixel
     * conversion until initialize clears it.
     */
    private DisplayMetrics mDisplayMetrics;
    protected BlockingView mBlockingView;

    /**
     * Computed from the blocking view on first use and kept for later layouts; initialize does not
     * clear it.
     */
    private ViewGroup.MarginLayoutParams mBlockingViewlParams;

    /**
     * Clears the cached metrics so the next layout reads them again from the activity, which may
     * have changed since the last call.
     */
    public void initialize(BannersInternalDelegate delegate,
                           BannersConfiguration config,
                           PublishingSDKAppInfo appInfo,
                           BlockingView blockingView,
                           ViewGroup adContainerLayout) {
        mShown = false;
        mDelegate = delegate;
        mConfig = config;
        mAppInfo = appInfo;
        mBlockingView = blockingView;
        mAdContainerLayout = adContainerLayout;
        mDisplayMetrics = null;
    }

    public abstract void reloadConfiguration();

    public abstract boolean loadAd();

    public abstract boolean show();
    public abstract void hide();

    public abstract void requestNewAd();

    public BlockingView getBlockingView() {
        return mBlockingView;
    }

    /**
     * Empty hook that subclasses may override.
     */
    protected void initBannerAds() {};

    public boolean isReady() {
        return mAdReady;
    }

    public String getName() {
        return TAG;
    }

    public void logAnalytics(String type) {
        // Events are skipped for HouseAdsService instances and whenever type or TAG is null.
        if (type != null && TAG != null && !(this instanceof HouseAdsService)) {
            try {
                JSONObject eventParams = new JSONObject();
                // The event type becomes the key and the provider tag the value, e.g. {"Ad
                // Impression": TAG}.
                eventParams.put(type, TAG);
                if (ServiceManager.instance().getAnalytics() != null)
                    ServiceManager.instance().getAnalytics().logEvent(3L, "TT Mediation Banner Ads", eventParams, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An impression also sends a second, more detailed "adShow" event marked as a
            // non-incentivized banner.
            if (type.equals("Ad Impression")) {
                try {
                    JSONObject analyticsParams = new JSONObject();
                    analyticsParams.put("platform", "ANDROID");
                    analyticsParams.put("adProvider", TAG);
                    analyticsParams.put("adType", "BANNERS");
                    analyticsParams.put("adStatus", "SHOWN");
                    analyticsParams.put("incentivizedAd", false);
                    if (ServiceManager.instance().getAnalytics() != null)
                        ServiceManager.instance().getAnalytics().logEvent(4L, "adShow", analyticsParams, false);
                } catch (JSONException e) {
                    Log.e(TAG, "failed to create complexEvent to log rewarded video onShow. exception -" +
                            e.toString());
                }
            }
        }
    }

    /**
     * On the main thread the placement result is returned directly; elsewhere the work is posted
     * to the activity's UI thread and true is returned at once, without waiting for the posted
     * result.
     */
    protected boolean adAdViewToLayout (final View adView, final int adWidth, final int adHeight) {
        boolean bRet = true;
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            bRet = adAdViewToLayoutOnUiThread(adView, adWidth, adHeight);
        } else {
            final AdsService adsProvider = this;
            mAppInfo.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adsProvider.adAdViewToLayoutOnUiThread(adView, adWidth, adHeight);
                }
            });
        }
        return bRet;
    }

    /**
     * Returns false only when there is no container; an exception thrown during placement is
     * logged and the method still returns true.
     */
    protected boolean adAdViewToLayoutOnUiThread (View adView, int adWidth, int adHeight) {
        boolean bRet = true;

        try {

            if (mDisplayMetrics == null) {
                mDisplayMetrics = new DisplayMetrics();
                mDisplayMetrics.setTo(mAppInfo.getActivity().getResources().getDisplayMetrics());
            }

            // Sizes arrive in dp and are scaled by screen density and truncated, e.g. a 50 dp
            // height at density 2.0 gives 100 px and at density 1.5 gives 75 px.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adHeight, mDisplayMetrics);
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adWidth, mDisplayMetrics);

            ViewGroup.MarginLayoutParams mlParams = null;
            if (mAdContainerLayout == null) {
                return false;
            }

            // At most one of the two container branches applies, because FrameLayout and
            // RelativeLayout are separate classes; both read the "showAdsAtTop" flag, which
            // defaults to bottom placement.
            if (mAdContainerLayout instanceof RelativeLayout) {
                RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(width, height);
                mlParams = rlParams;
                if (mConfig.getBool("showAdsAtTop", false)) { // show on top of screen
                    rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                } else { // show on bottom of screen
                    rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
                rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }

            if (mAdContainerLayout instanceof FrameLayout) {
                FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(width, height);
                mlParams = flParams;
                if (mConfig.getBool("showAdsAtTop", false)) { // show on top of screen
                    flParams.gravity = Gravity.TOP;
                } else { // show on bottom of screen
                    flParams.gravity = Gravity.BOTTOM;
                }
                // Gravity.CENTER is combined with the TOP or BOTTOM gravity chosen above.
                flParams.gravity |= Gravity.CENTER;
            }

            // Other container types get full-width, wrap-content params, so the computed pixel
            // size is not used for them.
            if (mlParams == null) {
                mlParams= new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // The blocking view goes in before the ad view, and only while it has no parent, so
            // repeated layouts never add it twice.
            if (mBlockingView.showBlockingAdsView()) {
                if (mBlockingViewlParams == null)
                    mBlockingViewlParams = mBlockingView.getLayoutParams(mAppInfo.getActivity(),true);
                if (mBlockingView.getParent() == null) {
                    if (mBlockingView != null) {
                        mAdContainerLayout.addView(mBlockingView, mBlockingViewlParams);
                    }
                }
            }

            // The ad view is attached only once; if it already has a parent, it keeps its existing
            // params and alpha.
            if (adView.getParent() == null) {
                if (adView != null) {
                    mAdContainerLayout.addView(adView, mlParams);
                }
                // Alpha is set to 0.99 on every device except when Utils.isKindle() reports a
                // Kindle.
                if (!Utils.isKindle())
                    adView.setAlpha(.99f);
            }
        }
        catch (Exception e) {
            Log.e(TAG, "adAdViewToLayoutOnUiThread exception " + e.getMessage());
        }

        return bRet;
    }

    /**
     * The named class must declare a constructor taking (Activity, String, String); setAccessible
     * lets a non-public one be used as well.
     */
    protected AdsProviders createAdsProvider(String className, Activity activity, String adKey, String orientation){
        Object adsProvider = null;
        final Class<?> cls;

        try {
            cls = Class.forName(className);

        } catch (ClassNotFoundException e) {
                // Stack index 2 names the method that called createAdsProvider, so each error log
                // points at the caller.
                Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()+", ClassNotFoundException: " + e.getMessage());
                return null;
        }

        Constructor<?> ctor;
        try {
            ctor = cls.getDeclaredConstructor(Activity.class, String.class,String.class);
            ctor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()+", NoSuchMethodException: " + e.getMessage());
            return null;
        } catch (SecurityException e) {
            Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()+", SecurityException: " + e.getMessage());
            return null;
        }


        try { adsProvider = ctor.newInstance(activity, adKey, orientation);}
        catch (IllegalArgumentException e) {
            Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", IllegalArgumentException: " + e.getMessage());
            return null;
        } catch (InvocationTargetException e) {
            Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", InvocationTargetException: " + e.getMessage());
            return null;
        } catch (InstantiationException e) {
            Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()+", InstantiationException: " + e.getMessage());
            return null;
        } catch (IllegalAccessException e) {
            Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()+", InstantiationException: " + e.getMessage());
            return null;
        }


        // A class that is not an AdsProviders throws ClassCastException here, since this cast is
        // outside the try blocks.
        return (AdsProviders) adsProvider;
    }


}
