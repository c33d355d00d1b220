/*
 * Base for a display source that counts appearances per session and tracks network availability.
 * The full constructor sets the counters to their defaults and registers a connectivity broadcast
 * receiver on the app's activity. That receiver updates a shared flag and calls the
 * connectionRestored or connectionLost hooks, which subclasses may override. The per-location
 * getters and setters here ignore their location argument and use a single set of counters, and
 * the location methods do nothing.
 */
package com.privotec.publishingsdk.monetization;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.privotec.publishingsdk.core.AppLifeCycleDelegate;
import com.privotec.publishingsdk.core.PublishingSDKAppInfo;
import com.privotec.publishingsdk.core.utils.Utils;

import java.util.Map;
import java.util.Set;

public abstract class Source extends AppLifeCycleDelegate {

	// Members
	private PublishingSDKAppInfo mAppInfo;
	public int mFirstDisplayAtSession;
	public int mTotalNumOfAppearancesInSession;
	public int mConfiguredNumOfAppearancesInSession;
	/**
	 * Single element written by the receiver; false until the first connectivity broadcast
	 * arrives.
	 */
	protected boolean [] mConnectivity = {false};
	protected boolean mEnabled = true;
	protected Boolean mFirstConfigurationFetched;
	
	// Abstract methods
	public abstract boolean show(String location);
	public abstract boolean close();
	public abstract boolean isLocationReady(String location);
	public abstract boolean isClosedByBackButton();
	
	/**
	 * Leaves mAppInfo null, registers no receiver, and keeps every counter at Java defaults, so
	 * the configured limit is 0 rather than Integer.MAX_VALUE.
	 */
	protected Source(){
	}
	
	public Source(PublishingSDKAppInfo appInfo){
		mAppInfo = appInfo;
	    mFirstDisplayAtSession = 1;
	    mTotalNumOfAppearancesInSession = 0;
	    // Stays at Integer.MAX_VALUE until a configured value is set.
	    mConfiguredNumOfAppearancesInSession = Integer.MAX_VALUE;
	    mFirstConfigurationFetched = true;
	    initConnectivityManager();
	}
	
	private void initConnectivityManager() {
		BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Availability is re-read from the activity on each broadcast rather than taken
				// from the intent, and exactly one hook runs per broadcast.
				mConnectivity[0] = Utils.isNetworkAvailable(mAppInfo.getActivity());
				if (mConnectivity[0]) {
					connectionRestored();
				} else {
					connectionLost();
				}
			}
		};

		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		mAppInfo.getActivity().registerReceiver(networkStateReceiver, filter);
	}
	
	protected void connectionRestored() {};
	
	protected void connectionLost() {};
	
	public int getFirstDisplayAtSession(String location){
		return mFirstDisplayAtSession;
	}
	
	public void setFirstDisplayAtSession(int firstDisplayAtSession, String location){
		mFirstDisplayAtSession = firstDisplayAtSession;
	}
	
	public int getConfiguredNumOfAppearancesInSession(String location){
		return mConfiguredNumOfAppearancesInSession;
	}
	
	public void setConfiguredNumOfAppearancesInSession(int configuredNumOfAppearancesInSession, String location){
		mConfiguredNumOfAppearancesInSession = configuredNumOfAppearancesInSession;
	}
	
	public int getTotalNumOfAppearancesInSession(String location){
		return mTotalNumOfAppearancesInSession;
	}
	
	/**
	 * Counts up without comparing against the configured value here;
	 * resetTotalNumOfAppearancesInSession sets it back to 0.
	 */
	public void incrementTotalNumOfAppearancesInSession(String location){
		mTotalNumOfAppearancesInSession++;
	}
	
	public void resetTotalNumOfAppearancesInSession(String location){
		mTotalNumOfAppearancesInSession = 0;
	}
	
	public boolean isEnabled(){
		return mEnabled;
	}
	
	public void setLocations(Map<String, Set<String>> locations){ 
	}
	
	public Set<String> getLocations(){
		return null;
	}
	
	public void clearLocations(){
	}
}
