/*
 * Bridges a mediated interstitial request onto the shared TTChartboost helper:
 * requestInterstitialAd parses the server parameter string, initializes the helper, registers this
 * object as a delegate, and then either reports an ad that is already cached or asks for one to be
 * cached. Delegate callbacks from the helper are filtered by the location chosen at request time
 * and forwarded to the mediation listener on the activity's UI thread. onDestroy clears the
 * listener and location and unregisters the delegate, so no later callback is forwarded.
 */
package com.privotec.customchartboostadapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.privotec.publishingsdk.monetization.chartboost.TTChartboost;
import com.privotec.publishingsdk.monetization.chartboost.TTChartboostDelegate;

import java.util.Timer;
import java.util.TimerTask;

public class ChartboostCustomAdapter implements CustomEventInterstitial, TTChartboostDelegate
{
    private static final String TAG = ChartboostCustomAdapter.class.getSimpleName();
    /**
     * Mediation listener. It is null after onDestroy, and every forwarding callback checks it
     * before doing anything else.
     */
    private CustomEventInterstitialListener mListener;
    /**
     * Ad location taken from the server parameters. Delegate callbacks are matched against it.
     */
    private String mLocation;
    private Activity mActivity;
    private Timer mTimer;
    
    
    
    @Override
    public void requestInterstitialAd(Context mContext, CustomEventInterstitialListener mCustomEventInterstitialListener, String mS, MediationAdRequest mMediationAdRequest, Bundle mBundle)
    {
        Log.v(TAG, "requestInterstitialAd : called. Server params - " + mS);
        mListener = mCustomEventInterstitialListener;
        // The context must be an Activity, or this cast throws ClassCastException. The activity is
        // kept so callbacks can be posted to its UI thread.
        mActivity = (Activity) mContext;
        
        // server params: "<appId>;<appSignature>[;<location>]"
        String[] keys = mS.split(";");
        // String.split drops trailing empty parts, so "id;sig;" yields two parts and uses the
        // default location. Any other part count skips initialization, and the listener is never
        // called.
        if (keys != null && (keys.length == 2 || keys.length == 3))
        {
            TTChartboost.init(keys[0], keys[1], (Activity) mContext);
            TTChartboost.addDelegate(this);
            // A final copy so the anonymous TimerTask can reach the context.
            final Context mContext1 = mContext;
            if (keys.length == 2)
            {
                mLocation = "default";
            }
            if (keys.length == 3)
            {
                mLocation = keys[2];
            }
            if (TTChartboost.hasInterstitial(mLocation))
            {
                // already cached: report loaded asynchronously on the UI thread
                mTimer = new Timer();
                // The 1 ms timer plus the hop to the UI thread make onAdLoaded arrive after
                // requestInterstitialAd returns, not during the call.
                mTimer.schedule(new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        ((Activity)mContext1).runOnUiThread(new Runnable(){
                            @Override
                            public void run()
                            {
                                if (mListener != null)
                                    mListener.onAdLoaded();
                            }});
                    }
                }, 1);
            }
            else if (TTChartboost.isCharboostInitialized())
            {
                // When the helper is not yet initialized, no cache is requested here.
                // didInitialize requests it once initialization completes.
                TTChartboost.cacheInterstitial(mLocation);
            }
        }
        else
        {
            Log.e(TAG, "requestInterstitialAd : failed to parse server response that should contain keys and location. Will not init.");
        }

    }

    @Override
    public void showInterstitial()
    {
        TTChartboost.showInterstitial(mLocation, this);
    }

    @Override
    public void onDestroy()
    {
        mListener = null;
        mLocation = null;
        TTChartboost.removeDelegate(this);
    }

    @Override
    public void onPause()
    {
    }

    @Override
    public void onResume()
    {
    }

    @Override
    public void didCacheInterstitial(String location)
    {
        // A finished cache is not reported while any helper view is visible, so caching during
        // another display produces no onAdLoaded.
        if (mListener != null && !TTChartboost.isAnyViewVisible())
        {
            // Events for locations other than this adapter's location are ignored.
            if (mLocation.equals(location))
            {
                mActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mListener.onAdLoaded();
                    }
                });
            }
        }
    }

    @Override
    public void didFailToLoadInterstitial(String location, final int error)
    {
        if (mListener != null )
        {
            if (mLocation.equals(location))
            {
                mActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The helper's integer error code is passed to the listener unchanged.
                        mListener.onAdFailedToLoad(error);
                    }
                });
            }
        }
        
    }

    @Override
    public void didDismissInterstitial(String location)
    {
        if (mListener != null )
        {
            if (mLocation.equals(location))
            {
                mActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mListener.onAdClosed();
                    }
                });
            }
        }
    }

    /**
     * Closing reports nothing here; onAdClosed is sent from didDismissInterstitial instead.
     */
    @Override
    public void didCloseInterstitial(String location)
    {
    }

    @Override
    public void didClickInterstitial(String location)
    {
        if (mListener != null )
        {
            if (mLocation.equals(location))
            {
                mActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A click is reported to the listener both as a click and as leaving the
                        // application.
                        mListener.onAdClicked();
                        mListener.onAdLeftApplication();
                    }
                });
            }
        }
    }

    @Override
    public void didDisplayInterstitial(String location)
    {
        if (mListener != null )
        {
            if (mLocation.equals(location))
            {
                mActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mListener.onAdOpened();
                    }
                });
            }
        }
    }

	@Override
	public void didInitialize() {
        // Runs when helper initialization finishes. It caches for requests that arrived earlier
        // and skipped caching because the helper was not yet initialized.
        if (!TTChartboost.hasInterstitial(mLocation))
        {
            TTChartboost.cacheInterstitial(mLocation);
        }
	}

}
