/*
 * Bridges a publishing SDK's location manager and the app. Outgoing calls look up the LocationMgr
 * or AppShelfService through the ServiceManager singleton on every call and fall back to a neutral
 * value when either is missing. The SDK's delegate callbacks are logged and relayed to a new
 * LocationMgrDelegateWrapperJni each time. The only state kept is the main activity, which stays
 * null until setMainActivity is called; until then, closing "moreApps" skips the activity notice.
 */
package com.privotec.mobile.acs.services;

import android.util.Log;

import com.google.inject.Singleton;
import com.privotec.publishingsdk.core.PublishingSDKErrors;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.services.AppShelfService;
import com.privotec.publishingsdk.services.ConfigurationDelegate;
import com.privotec.publishingsdk.services.LocationMgr;
import com.privotec.publishingsdk.services.LocationMgrDelegate;

@Singleton
public class LocationMgrServiceBridge implements LocationMgrDelegate, ConfigurationDelegate 
{
	/**
	 * At 23 characters the tag fits the tag length limit that android.util.Log enforces on older
	 * Android releases.
	 */
	final static String TAG = "LocationMgrServiceBridg";
	private BaseActivity mainActivity = null;
	
	public void setMainActivity(BaseActivity mainActivity) 
	{
		this.mainActivity = mainActivity;	
	}
	

	/**
	 * Returns 0 when no ServiceManager or LocationMgr is available, so callers cannot tell that
	 * case from a 0 reported by the manager itself.
	 */
	public long isLocationReady(String location) 
	{
		long retval = 0;
		LocationMgr locationMgrService = getLocationMgrService();
		if(locationMgrService != null)
		{
			retval = locationMgrService.isLocationReady(location);
		}
		return retval;
	}

	public boolean isLocationConfigured(String location) 
	{
		boolean retval = false;
		LocationMgr locationMgrService = getLocationMgrService();
		if(locationMgrService != null)
		{
			retval = locationMgrService.isLocationConfigured(location);
		}
		return retval;
	}

	public long show(String location) 
	{
		long retval = 0;
		LocationMgr locationMgrService = getLocationMgrService();
		if(locationMgrService != null)
		{
			retval = locationMgrService.show(location);
		}		
		return retval;
	}

	/**
	 * The JSON text is passed through unparsed; with no manager the report is dropped.
	 */
	public void reportLocation(String json) 
	{
		LocationMgr locationMgrService = getLocationMgrService();
		if(locationMgrService != null)
		{
		    locationMgrService.reportLocation(json);
		}
	}

	public void enable(boolean val) 
	{
		LocationMgr locationMgrService = getLocationMgrService();
		if(locationMgrService != null)
		{
		    locationMgrService.enable(val);
		}
	}
	
	/**
	 * Reads from the app shelf service rather than the location manager, and yields an empty
	 * string, not null, when the ServiceManager or that service is missing.
	 */
	public String getHouseAdsConfiguration()
	{
		String retval = "";
		ServiceManager sm = ServiceManager.instance();
		if(sm != null)
		{
			AppShelfService appShelfService = sm.getAppShelfService();
			if(appShelfService != null)
			{
				retval = appShelfService.getHouseAdsConfiguration();
			}
		}
		return retval;
	}
	
	/**
	 * Looked up per call instead of cached, so a manager that becomes available later is used
	 * without re-wiring this bridge.
	 */
	private LocationMgr getLocationMgrService()
	{
		LocationMgr locationMgrService = null;
		ServiceManager sm = ServiceManager.instance();
		if(sm != null)
		{
			locationMgrService = sm.getLocationMgr();
		}
		return locationMgrService;
	}

	/**
	 * Maps to the manager's levelOfFirstPopupStatus; a missing manager makes this a no-op.
	 */
	public void setDoesLevelLimitPopups(boolean shouldLimit) {
		LocationMgr locationMgrService = getLocationMgrService();
		if(locationMgrService != null)
		{
			locationMgrService.levelOfFirstPopupStatus(shouldLimit);
		}
		
	}
	
	/**
	 * This bridge keeps no reference to the wrapper it creates; each callback builds its own.
	 */
	@Override
	public void onConfigurationLoaded() 
	{
		Log.d(TAG, "onConfigurationLoaded");
		LocationMgrDelegateWrapperJni wrapper = new LocationMgrDelegateWrapperJni();
		wrapper.onConfigurationLoaded();
		
	}

	@Override
	public void onLocationLoaded(String location, long sourceAttributes) 
	{
		Log.d(TAG, "onLocationLoaded: " + location+ "attributes: " + sourceAttributes );
		LocationMgrDelegateWrapperJni wrapper = new LocationMgrDelegateWrapperJni();
		wrapper.onLocationLoaded(location, sourceAttributes);		
	}

	@Override
	public void onLocationFailed(String location, PublishingSDKErrors error) 
	{
		// Only the error's toString() text is passed on, so the wrapper gets no other detail about
		// the failure.
		Log.d(TAG, "onLocationFailed: " + location + "error: " + error.toString());
		LocationMgrDelegateWrapperJni wrapper = new LocationMgrDelegateWrapperJni();
		wrapper.onLocationFailed(location, error.toString());	
		
	}

	@Override
	public void onShown(String location, long sourceAttributes) 
	{
		Log.d(TAG, "onShown: " + location + "attributes: " + sourceAttributes );
		LocationMgrDelegateWrapperJni wrapper = new LocationMgrDelegateWrapperJni();
		wrapper.onLocationShown(location, sourceAttributes);		
	}

	@Override
	public void onClosed(String location, long sourceAttributes) 
	{
		Log.d(TAG, "onClosed: " + location + "attributes: " + sourceAttributes );
		
		// Notify the main activity when the app shelf is closed
		if ( location.equalsIgnoreCase( "moreApps" ) &&
			 mainActivity != null )
		{
			// The name match ignores case, and the activity hears of the close before the wrapper
			// does.
			mainActivity.onAppshelfClosed();
		}
		
		LocationMgrDelegateWrapperJni wrapper = new LocationMgrDelegateWrapperJni();
		wrapper.onLocationClosed(location, sourceAttributes);	
		
	}

	@Override
	public void onShowFailed(String location, long sourceAttributes) 
	{
		Log.d(TAG, "onShowFailed: " + location + "attributes: " + sourceAttributes );
		LocationMgrDelegateWrapperJni wrapper = new LocationMgrDelegateWrapperJni();
		wrapper.onLocationShowFailed(location, sourceAttributes);
	}

}
