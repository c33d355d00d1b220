/*
 * Wraps the Chartboost SDK in a static facade. init keeps the first activity it is given,
 * registers lifecycle forwarding once, and, when the network is available, starts the SDK once and
 * installs a single ChartboostDelegate that fans events out. Initialization, caching and
 * load-failure events go to the global delegate list managed by addDelegate and removeDelegate.
 * Display, click, close and dismiss events go only to callers that passed themselves to
 * showInterstitial for that location. init must run before addDelegate, because the global list is
 * created there.
 */
package com.privotec.publishingsdk.monetization.chartboost;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.privotec.publishingsdk.core.AppLifeCycleDelegate;
import com.privotec.publishingsdk.core.AppLifeCycleResumeState;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TTChartboost{
	private final static String TAG = TTChartboost.class.getSimpleName();
	private static TTChartboost instance = null;
	/**
	 * Only the first activity passed to init is kept, and every lifecycle forward and SDK start
	 * uses it; later activities are ignored.
	 */
	private static Activity mActivity = null;
	private static boolean mRegisterdALCM = false;
	/**
	 * Cleared only after a successful start, so an init call made without network leaves it true
	 * and a later init tries again.
	 */
	private static boolean shouldInit = true;
	private static final Object lock = new Object();
    /**
     * Null until init runs; receives initialization, cache and load-failure events for every
     * location.
     */
    static List<TTChartboostDelegate> mDelegates;
	static String mLocation;
    /**
     * Callers per location from showInterstitial; showing "Home" twice from two callers puts both
     * in the "Home" list, and both are notified.
     */
    static final Map<String,List<TTChartboostDelegate>> delegateToLocationsMap = new HashMap<String, List<TTChartboostDelegate>>();
	/**
	 * Set true only by the SDK's didInitialize callback, so it can still be false after init
	 * returns.
	 */
	static Boolean chartboostDidInitialize = false;
	

    protected TTChartboost() {
  		mLocation = null;
    }

	public static void init(String id, String signature, Activity activity) {
		Log.v(TAG, "init called - id: " + id);
		if (mActivity == null) {
			mActivity = activity;
		}
		
    	if (mDelegates == null) {
    		mDelegates = new ArrayList<TTChartboostDelegate>();
    	}

		//register the alcm
		if (!mRegisterdALCM) {
			ServiceManager.instance().getAppLifeCycleMgr().register(new AppLifeCycleDelegate() {

				@Override
				public void onStart() {
					Chartboost.onStart(mActivity);
				}

				@Override
				public void onStop() {				
					Chartboost.onStop(mActivity);
				}
				
				@Override
				public boolean onBackPressed() {
					return Chartboost.onBackPressed();
				}

				@Override
				public void onDestroy() {
					Chartboost.onDestroy(mActivity);
				}
				
				@Override
				public void onPaused() {
					Chartboost.onPause(mActivity);
				}

				@Override
				public void onResume(AppLifeCycleResumeState state) {
					Chartboost.onResume(mActivity);
				}
        		
        	});

			mRegisterdALCM = true;
		}

		// The lock keeps two concurrent init calls from both passing the shouldInit check and
		// starting the SDK twice.
		synchronized (lock) { 
			if (Utils.isNetworkAvailable(mActivity)) {
				if (shouldInit) {
					Chartboost.startWithAppId(mActivity, id, signature);
					// Enable all debug messages from the Chartboost library
					Chartboost.setLoggingLevel(CBLogging.Level.ALL);
					Chartboost.setDelegate(new ChartboostDelegate() {
						
						@Override
						public void didInitialize() {
							chartboostDidInitialize = true;
							for (TTChartboostDelegate delegate : mDelegates) {
								delegate.didInitialize();
							}
							super.didInitialize();
						}
						
						@Override
						public void didCacheInterstitial(String location) {
					        for (TTChartboostDelegate delegate : mDelegates) {
					            delegate.didCacheInterstitial(location);
					        }
							super.didCacheInterstitial(location);
						}
						
						@Override
						public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
					        for (TTChartboostDelegate delegate : mDelegates) {
					            // Delegates receive the error as its ordinal, its position in
					            // CBImpressionError, not the enum itself.
					            delegate.didFailToLoadInterstitial(location, error.ordinal());
					        }
							super.didFailToLoadInterstitial(location, error);
						}
						
						@Override
						public void didDismissInterstitial(String location) {
							// Starting from an empty list means a location never shown through
							// showInterstitial notifies no one.
							List<TTChartboostDelegate> delegates = new ArrayList<TTChartboostDelegate>();
							if (delegateToLocationsMap.containsKey(location)) {
								delegates = delegateToLocationsMap.get(location);
							}
							for (TTChartboostDelegate delegate : delegates) {
								delegate.didDismissInterstitial(location);
							}
							// Clearing after dismiss means each registration is notified through
							// one dismiss; the next showInterstitial for that location must
							// register again. Close, click and display leave the list intact.
							if (delegateToLocationsMap.containsKey(location)) {
								delegateToLocationsMap.get(location).clear();
							}
							super.didDismissInterstitial(location);
						}
						
						@Override
						public void didCloseInterstitial(String location) {
							List<TTChartboostDelegate> delegates = new ArrayList<TTChartboostDelegate>();
							if (delegateToLocationsMap.containsKey(location)) {
								delegates = delegateToLocationsMap.get(location);
							}
							for (TTChartboostDelegate delegate : delegates) {
								delegate.didCloseInterstitial(location);
							}
							super.didCloseInterstitial(location);
						}
						
						@Override
						public void didClickInterstitial(String location) {
							List<TTChartboostDelegate> delegates = new ArrayList<TTChartboostDelegate>();
							if (delegateToLocationsMap.containsKey(location)) {
								delegates = delegateToLocationsMap.get(location);
							}
							for (TTChartboostDelegate delegate : delegates) {
								delegate.didClickInterstitial(location);
							}
							super.didClickInterstitial(location);
						}
						
						@Override
						public void didDisplayInterstitial(String location) {
							// Records the most recently displayed location.
							mLocation = location;
							List<TTChartboostDelegate> delegates = new ArrayList<TTChartboostDelegate>();
							if (delegateToLocationsMap.containsKey(location)) {
								delegates = delegateToLocationsMap.get(location);
							}
							for (TTChartboostDelegate delegate : delegates) {
								delegate.didDisplayInterstitial(location);
							}
							super.didDisplayInterstitial(location);
						}
					});
					// Creation and start are forwarded right after the SDK starts, before
					// shouldInit is cleared.
					Chartboost.onCreate(mActivity);
					Chartboost.onStart(mActivity);
					shouldInit = false;
				}
			} else {
				Log.v(TAG, "init : TTChartboost was already initiated - will not intiate again (if you are using multiple instances of CB it will show from the first key that was introduced)");
			}
		}
	}

	public static boolean hasInterstitial(String location) {
		return Chartboost.hasInterstitial(location);
	}
	
	public static void cacheInterstitial(String location) {
		Chartboost.cacheInterstitial(location);
	}
	
	/**
	 * The caller is appended on every call, duplicates included, and stays registered for that
	 * location until the next dismiss clears the list.
	 */
	public static void showInterstitial(String location, TTChartboostDelegate caller) {
		if (!delegateToLocationsMap.containsKey(location)) {
			delegateToLocationsMap.put(location, new ArrayList<TTChartboostDelegate>());
		}
		delegateToLocationsMap.get(location).add(caller);
		Chartboost.showInterstitial(location);
	}

    /**
     * Does nothing before init, since the list is still null then; removeDelegate behaves the
     * same.
     */
    public static void addDelegate(TTChartboostDelegate delegate) {
    	if (mDelegates != null) {
    		mDelegates.add(delegate);
    	}
    }
    
    public static void removeDelegate(TTChartboostDelegate delegate) {
    	if (mDelegates != null) {
    		mDelegates.remove(delegate);
    	}
    }

	public static boolean isAnyViewVisible() {
		return Chartboost.isAnyViewVisible();
	}

	/**
	 * Reports only what the didInitialize callback has set, not whether init was called.
	 */
	public static boolean isCharboostInitialized() {
		return chartboostDidInitialize;
	}
}
