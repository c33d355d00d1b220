/*
 * Tracks the host activity's lifecycle for the SDK and forwards each callback to the registered
 * delegates. On each real resume, it decides from the time spent in background whether this is a
 * plain resume, a new session or an app restart. It then starts a worker thread that waits for the
 * sessionStart location, the splash screen and appIsReady before signalling the startup delegate.
 * State is shared between the UI thread and those workers through flags, this object's monitor and
 * mAppIsReadyLock. Launch time and device language are reported to analytics, and session number
 * and background time are persisted in LocalStorage.
 */
package com.privotec.publishingsdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.privotec.publishingsdk.core.utils.LocalStorage;
import com.privotec.publishingsdk.core.utils.Utils;
import com.privotec.publishingsdk.services.LocationMgrAttributes;
import com.privotec.publishingsdk.services.LocationMgrInternal;
import com.privotec.publishingsdk.services.Splash;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLifeCycleMgr {
	/**
	 * Treated as seconds: it is multiplied by 1000 before Object.wait, so the default waits at
	 * most 8000 ms for the sessionStart location.
	 */
	public static final long DEFAULT_PSDK_READY_TIMEOUT = 8;
	/**
	 * Background time beyond which onResume reports an app restart; it is compared with a
	 * difference of two Utils.now() readings, so it shares that clock's unit.
	 */
	public static final long DEFAULT_RESTART_TIME = 3600;
	/**
	 * Background time beyond which onResume reports a new session; it must stay below mRestartTime
	 * for that case to be reachable.
	 */
	public static final long DEFAULT_SESSION_TIME = 300;
	private static final String PSDK_USERPREFS_LANG_KEY = "psdkPersistencyLanguage";
	private static final String PSDK_USERPREFS_DEVICE_LANGUAGE = "psdkDeviceLanguage";
	
	private static final String TAG = AppLifeCycleMgr.class.getSimpleName();
	private static String PSDK_ENTER_BACKGROUND_DATE = "PSDK_BACKGROUND_TIME";
	private static String PSDK_SESSION_NUMBER = "PSDK_SESSION_NUMBER";

	private Activity	mActivity;
	private LocalStorage 	mLocalStorage;
	/**
	 * Restored from storage in the constructor (0 when absent) and written back on every
	 * increment, so the count keeps growing across process restarts.
	 */
	private long			mSessionNumber;
	
	//default values can be overriden
	private long mSessionTime = DEFAULT_SESSION_TIME;
	private long mRestartTime = DEFAULT_RESTART_TIME;
	private long mPsdkReadyTimeout = DEFAULT_PSDK_READY_TIMEOUT;

	/**
	 * Stays -1 until the first real onPaused; any value not above zero makes onResume report an
	 * app restart.
	 */
	private long mGoToBackgroundTime = -1;
	private DelegateSyncMgr mStartupDelegate;
	/**
	 * Written by onSplashScreenDone and read by the worker threads under this object's monitor;
	 * onResume resets it when it decides on a restart.
	 */
	private boolean mSplashIsDone = false;
	private List<AppLifeCycleDelegate> mDelegates = new ArrayList<AppLifeCycleDelegate>();
	/**
	 * Counts only non-duplicate resumes of this instance; analytics treat 1 together with a stored
	 * background time as a fresh launch after an earlier run.
	 */
	private long mOnResumeCount = 0;
	private Splash mSplash;
	/**
	 * This flag and mSessionStartAndRuntimeConfigReady must both be true for
	 * sendPSDKReadyAnalytics to log, and it clears both, so one resume yields at most one report.
	 */
	private boolean mSplashTimerIsDone = false;
	private boolean mSessionStartAndRuntimeConfigReady = false;
	private long	mStartTime;
	/**
	 * Makes a second onResume without a real onPaused in between return ALCRS_NONE; only onPaused
	 * clears it.
	 */
	private boolean mResumeAlreadyCalled = false;

	// Set once the app reports it is ready; the startup threads wait on mAppIsReadyLock for it
	private boolean mAppIsReadyAlreadyCalled = false;
	private Object mAppIsReadyLock;
	
	/**
	 * Together with mOnResumeCalled, lets a pause that arrives before its resume be held back and
	 * replayed once that resume finishes.
	 */
	protected boolean mOnPausedCalled;
	protected boolean mOnResumeCalled;


	/**
	 * Reads the stored session number once here from the given activity's storage.
	 */
	public AppLifeCycleMgr(DelegateSyncMgr startupDelegate, Activity activity) {
		mStartupDelegate = startupDelegate;
		mLocalStorage = new LocalStorage(activity);
		mActivity = activity;
		mSessionNumber = mLocalStorage.getLong(PSDK_SESSION_NUMBER, 0);
		mAppIsReadyAlreadyCalled = false;
		mAppIsReadyLock = new Object();

		mOnPausedCalled = false;
		mOnResumeCalled = false;
	}

	public void setSplash(Splash splash) {
		mSplash  = splash;
	}

	public void onStart() {
		synchronized(mDelegates) {
			for (AppLifeCycleDelegate delegate : mDelegates) {
				delegate.onStart();
			}
		}
	}
	public void onStop(){
		// Clearing the flag makes the next startup thread block until appIsReady is called again.
		mAppIsReadyAlreadyCalled = false;

		synchronized(mDelegates) {
			for (AppLifeCycleDelegate delegate : mDelegates) {
				delegate.onStop();
			}
		}
	}		
	public void onDestroy(){
		synchronized(mDelegates) {
			for (AppLifeCycleDelegate delegate : mDelegates) {
				delegate.onDestroy();
			}
		}

		// ServiceManager's onDestroy is invoked by reflection after setAccessible, so it runs
		// whatever its access modifier; delegates have already been told, and any reflection
		// failure is only logged.
		try {
			if (ServiceManager.instance() != null) {
				Class<?> clazz = Class.forName("com.privotec.publishingsdk.core.ServiceManager");
				// Parametrize the class and get the declared method.
				Method method = clazz.getDeclaredMethod("onDestroy");
				method.setAccessible(true);
				// Invoke the method.
				method.invoke(ServiceManager.instance());
			}
		} 
		catch (ClassNotFoundException e) {
			Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()+ ", ClassNotFoundException: "+ e.getMessage());
		} 
		catch (SecurityException e) {
			Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()+ ", SecurityException: "+ e.getMessage());
		} 
		catch (NoSuchMethodException e) {
			Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()+ ", NoSuchMethodException: "+ e.getMessage());
		} 
		catch (IllegalArgumentException e) {
			Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()+ ", IllegalArgumentException: "+ e.getMessage());
		} 
		catch (IllegalAccessException e) {
			Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()+ ", IllegalAccessException: "+ e.getMessage());
		}
		catch (InvocationTargetException e) {
			Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()+ ", InvocationTargetException: "+ e.getMessage());
		}
	}
	public boolean onBackPressed() {
		boolean rc = false;
		
		synchronized(mDelegates) {
			for (AppLifeCycleDelegate delegate : mDelegates) {
				// |= keeps the loop going, so every delegate sees the back press even after one
				// returns true; the result is true if any of them handled it.
				rc |= delegate.onBackPressed();
			}
		}

		return rc;
	}
	//separate thread
	private void updateStartupDelegate(final AppLifeCycleResumeState state) {
		// Works on a new thread so onResume is not blocked; the restart path waits for more
		// conditions than the other path before signalling the startup delegate.
		if (state == AppLifeCycleResumeState.ALCRS_RESTART_APP) {
			// Restart order: wait for the sessionStart location, wait for the splash, report
			// analytics, tell the location manager, wait for appIsReady, then signal.
			new Thread(new Runnable() {
				@Override
				public void run() {
					long	currTime = Utils.now();
					// The result is in seconds and is multiplied by 1000 for Object.wait, e.g. the
					// default 8 becomes an 8000 ms wait.
					long	timeLeft = mPsdkReadyTimeout - (Utils.now() - currTime);
					if (timeLeft > 0) {
						LocationMgrInternal loc = (LocationMgrInternal)ServiceManager.instance().getLocationMgr();
						if (loc != null) {
							if (loc.isLocationConfigured("sessionStart")) {
								// Waits only when sessionStart is configured but reports no
								// source; the wait ends on a notify on loc, on timeout or on
								// interrupt.
								if (loc.isLocationReadyIgnorePsdkReadyness("sessionStart") == LocationMgrAttributes.LOCATION_MGR_ATTR_NO_SOURCE) {
									try {
										synchronized(loc) {
											Log.d(TAG, "Waiting for sessionStart " + (timeLeft * 1000) + " mili");
											loc.wait(timeLeft * 1000);
										}
									} catch (InterruptedException e) {
										Log.e(TAG, "Wait for sessionStart, InterruptedException: "+ e.getMessage());
									}
								}
							}
						}
					}
					Log.d(TAG, "Finish Waiting for sessionStart");

					// Set before the splash wait so that onSplashScreenTimerDone can already send
					// the launch report while this thread is blocked.
					mSessionStartAndRuntimeConfigReady = true;
					
					//Wait for Splash
					if (mSplash != null) {
						synchronized (AppLifeCycleMgr.this) {
							// Checked under the monitor that onSplashScreenDone notifies on, so a
							// notify sent earlier is not missed; if the splash already finished
							// there is no wait.
							if (!mSplashIsDone) {
								try {
									AppLifeCycleMgr.this.wait();
								} catch (InterruptedException e) {
									Log.e(TAG, "Wait for Splash, InterruptedException: "+ e.getMessage());
								}
							}
						}
					}

					AppLifeCycleMgr.this.sendPSDKReadyAnalytics();
					
					if (ServiceManager.instance().getLocationMgr() != null) {
						LocationMgrInternal	loc = (LocationMgrInternal)ServiceManager.instance().getLocationMgr();
						if (loc != null) {
							// loc.onPsdkReady is skipped while the audience mode is MIXED_UNKNOWN.
							if(ServiceManager.instance().getAudience().getAudienceMode() != GlobalData.AudienceMode.MIXED_UNKNOWN) {
								loc.onPsdkReady();
							}
						}
					}

					synchronized (mAppIsReadyLock) {
						// Blocks until appIsReady sets the flag and calls notifyAll; if appIsReady
						// already ran since construction or the last onStop, there is no wait.
						if (!mAppIsReadyAlreadyCalled) {
							try {
								mAppIsReadyLock.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}

					// With an unknown audience mode, the startup delegate is handed to the
					// audience object through delayOnPsdkReady instead of being signalled now.
					synchronized(mDelegates) {
						// audience mode known
						if (ServiceManager.instance().getAudience().getAudienceMode() != GlobalData.AudienceMode.MIXED_UNKNOWN) {
							//Notify delegates.
							mStartupDelegate.onPSDKReady();
						}
						else {
							((GlobalData.AudienceInternal)ServiceManager.instance().getAudience()).delayOnPsdkReady(mStartupDelegate);
						}
					}
				}
			}).start();
		}
		else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// For a resume or new session the splash timer counts as done at once.
					mSplashTimerIsDone = true;
					
					//Wait for Splash
					if (mSplash != null) {
						// If a splash exists and has not finished, this thread returns here and
						// none of the later steps run.
						synchronized (AppLifeCycleMgr.this) {
							if (!mSplashIsDone)
								return;
						}
					}
					
					mSessionStartAndRuntimeConfigReady = true;

					sendPSDKReadyAnalytics();

					if (ServiceManager.instance().getLocationMgr() != null) {
						LocationMgrInternal	loc = (LocationMgrInternal)ServiceManager.instance().getLocationMgr();
						if (loc != null) {
							if(ServiceManager.instance().getAudience().getAudienceMode() != GlobalData.AudienceMode.MIXED_UNKNOWN) {
								loc.onPsdkReady();
							}
						}
					}

					synchronized (mAppIsReadyLock) {
						if (!mAppIsReadyAlreadyCalled) {
							try {
								mAppIsReadyLock.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}

					synchronized(mDelegates) {
						// audience mode known
						if (ServiceManager.instance().getAudience().getAudienceMode() != GlobalData.AudienceMode.MIXED_UNKNOWN) {
							//Notify delegates.
							mStartupDelegate.onPSDKReady();
						}
						else {
							((GlobalData.AudienceInternal)ServiceManager.instance().getAudience()).delayOnPsdkReady(mStartupDelegate);
						}
					}
				}
			}).start();
		}
	}
	/**
	 * Picks the event key from history: no stored background time means a first launch ever, a
	 * first resume of this instance after an earlier run gives "post first", and anything else is
	 * a return from background.
	 */
	private void sendPSDKReadyAnalytics() {
		if (ServiceManager.instance().getAnalytics() != null) {
			if ((mSplashTimerIsDone) && (mSessionStartAndRuntimeConfigReady)) {
				String paramName = null;
				
				long prevBgTime = mLocalStorage.getLong(PSDK_ENTER_BACKGROUND_DATE, -1);
				if (prevBgTime == -1)
					paramName = "PSDK launch - first";
				else if (mOnResumeCount == 1)
					paramName = "PSDK launch - post first";
				else
					paramName = "PSDK on return from BG";
					
				JSONObject params;
				
				try {
					params = new JSONObject();
					// The value is a time bucket from timeToReport, measured from the start of the
					// last real onResume.
					params.put(paramName, timeToReport());
					ServiceManager.instance().getAnalytics().logEvent(3L, "Application Launch Time", params, false);
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
				
				mSessionStartAndRuntimeConfigReady = false;
				mSplashTimerIsDone = false;
			}
		}

	}
	
	/**
	 * Logs a launch-time event on every call, but releases waiting startup threads and informs the
	 * splash only on the first call since construction or the last onStop.
	 */
	public void appIsReady() {
		if (ServiceManager.instance().getAnalytics() != null) {
			String paramName = "";
			
			long prevBgTime = mLocalStorage.getLong(PSDK_ENTER_BACKGROUND_DATE, -1);
			if (prevBgTime == -1)
				paramName = "App launch - first";
			else if (mOnResumeCount == 1)
				paramName = "App launch - post first";
			else
				paramName = "App returns from BG";
				
			JSONObject params;
			
			try {
				params = new JSONObject();
				params.put(paramName, timeToReport());
				ServiceManager.instance().getAnalytics().logEvent(3L, "Application Launch Time", params, false);
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}	
		
		if (!mAppIsReadyAlreadyCalled){
			mAppIsReadyAlreadyCalled = true;

			// release the startup threads waiting for the app to be ready
			synchronized (mAppIsReadyLock) {
				mAppIsReadyLock.notifyAll();
			}

			if (mSplash != null)
				mSplash.appIsReady();
		}
	}

	/**
	 * Buckets the time elapsed since onResume, e.g. 0 gives "1-5", 7 gives "6-10" and 25 gives
	 * "21+".
	 */
	private String timeToReport() {
		long executionTime = Utils.now() - mStartTime;
		String reportedTime = "21+";
		if (executionTime < 6)
			reportedTime = "1-5";
		else if (executionTime < 11)
			reportedTime = "6-10";
		else if (executionTime < 16)
			reportedTime = "11-15";
		else if (executionTime < 21)
			reportedTime = "16-20";
	
		return reportedTime;
	}
	
	public void onSplashScreenDone() {
		mSplashIsDone = true;
		synchronized (this) {
			// notify wakes one thread waiting on this object, the restart worker blocked on the
			// splash.
			notify();
		}
	}
	
	/**
	 * Unlike the two-argument overload, this one also replaces the sessionStart wait timeout.
	 */
	public void setConfigParams(long sessionTime, long restartTime, long psdkReadyTimeout) {
		mSessionTime = sessionTime;
		mRestartTime = restartTime;
		mPsdkReadyTimeout = psdkReadyTimeout;
	}	
	
	public void setConfigParams(long sessionTime, long restartTime) {
		mSessionTime = sessionTime;
		mRestartTime = restartTime;
	}
	
	public void register(AppLifeCycleDelegate delegate) {
		synchronized(mDelegates) {
			mDelegates.add(delegate);
		}
	}
	
	/**
	 * Returns ALCRS_NONE for a duplicate resume; otherwise with defaults, 100 in background gives
	 * RESUME, 400 gives NEW_SESSION and 4000 gives RESTART_APP, while the first resume of an
	 * instance is always RESTART_APP.
	 */
	public AppLifeCycleResumeState onResume() {
		AppLifeCycleResumeState	state;

		//For Unity life cycle disorder							    
		if (mResumeAlreadyCalled){
			AppLifeCycleMgr.this.mOnResumeCalled = true;
			if (AppLifeCycleMgr.this.mOnPausedCalled){
				Log.w(TAG, "calling onPaused to compensate for unity life cycle disorder.");
				onPaused();
				AppLifeCycleMgr.this.mOnPausedCalled = false;
				AppLifeCycleMgr.this.mOnResumeCalled = false;
			}
			return AppLifeCycleResumeState.ALCRS_NONE;
		}

		logCurrentLanguageToPresistency();

		mResumeAlreadyCalled = true;

 		mOnResumeCount += 1;
		mStartTime = Utils.now();
		
		state = AppLifeCycleResumeState.ALCRS_RESUME;
		// With a splash, onSplashScreenTimerDone must run before the launch report can be sent.
		mSplashTimerIsDone = (mSplash == null) ? true : false;//don't report yet if splash exist
		mSessionStartAndRuntimeConfigReady = false;

		
		if (mGoToBackgroundTime > 0) {
			long	now = Utils.now();
			long	timeInBackground = (now - mGoToBackgroundTime);
			if (timeInBackground > mRestartTime) {
				state = AppLifeCycleResumeState.ALCRS_RESTART_APP;
				mSplashIsDone = false;
			}
			else if (timeInBackground > mSessionTime) {
				state = AppLifeCycleResumeState.ALCRS_NEW_SESSION;
			}
		}
		else {
			state = AppLifeCycleResumeState.ALCRS_RESTART_APP;
			mSplashIsDone = false;
		}

		// Any resume other than a plain one increments and persists the session number before
		// startNewSession, so the delegate sees the new number.
		if (state != AppLifeCycleResumeState.ALCRS_RESUME) {
			mLocalStorage.setLong(PSDK_SESSION_NUMBER, ++mSessionNumber);
			mStartupDelegate.startNewSession();
		}
		
		//notify sync delegates
        try {
			// Delegates run in registration order on the calling thread and each is timed; an
			// exception from one skips the rest and also skips updateStartupDelegate.
			synchronized(mDelegates) {
				for (AppLifeCycleDelegate delegate : mDelegates) {
					long time = System.currentTimeMillis();
					delegate.onResume(state);
					Log.d(TAG, "Processing delegate " + delegate.getClass().toString() + " took " + (System.currentTimeMillis() - time)); 
				}
			}
	
			updateStartupDelegate(state);
		}
		catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		// Runs even when a delegate threw.
		handleDeviceLanguageChanged();

		mOnResumeCalled = true;
		// A pause that arrived before this resume is replayed now, and both ordering flags are
		// cleared.
		if (AppLifeCycleMgr.this.mOnPausedCalled){
			Log.w(TAG, "calling onPaused to compensate for unity life cycle disorder.");
			onPaused();
			AppLifeCycleMgr.this.mOnPausedCalled = false;
			AppLifeCycleMgr.this.mOnResumeCalled = false;
		}
		return state;
	}
	
	public void onPaused(){
		// A pause before any resume is only recorded; otherwise the background time is stored in
		// memory and in storage, the PSDK is marked not ready and delegates are told.
		if (AppLifeCycleMgr.this.mOnResumeCalled == false){
			AppLifeCycleMgr.this.mOnPausedCalled = true;
			return;
		}
		
		mResumeAlreadyCalled = false;
		mGoToBackgroundTime  = Utils.now();
		// The persisted value is what the launch reports compare with -1, so a background time
		// from an earlier process run still counts.
		mLocalStorage.setLong(PSDK_ENTER_BACKGROUND_DATE, mGoToBackgroundTime);

		LocationMgrInternal loc = (LocationMgrInternal)ServiceManager.instance().getLocationMgr();
		if (loc != null) {
			// set psdk not ready
			loc.onPsdkNotReady();
		}
		//notify delegates
		 for (AppLifeCycleDelegate delegate : mDelegates) {
			Log.v(TAG, "onPaused is called for delegate: " + delegate);
			delegate.onPaused();
		}
	}
	public void onSplashScreenTimerDone(){
		// The report is sent only if the session-start stage is also done; otherwise the worker
		// thread sends it later.
		mSplashTimerIsDone = true;
		sendPSDKReadyAnalytics();
	}
	
	public long getSessionNumber() {
		return mSessionNumber;
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean handledByPSDK = false;
		
		synchronized(mDelegates) {
			// Every delegate is offered the result; the return is true if any delegate returned
			// true.
			for (AppLifeCycleDelegate delegate : mDelegates) {
				if (delegate.onActivityResult(requestCode, resultCode, data))
					handledByPSDK = true;
			}
		}
		return handledByPSDK;
	}

	private void logCurrentLanguageToPresistency(){
	}

	   // Check if changed since last game run and report if required
	private void	handleDeviceLanguageChanged() {
    	// Compares language codes only; an empty stored value means nothing was saved yet, which
    	// also triggers the event, and apply writes the new code asynchronously.
    	String currentLanguage = Locale.getDefault().getLanguage();
		SharedPreferences languagePersistency = mActivity.getSharedPreferences(PSDK_USERPREFS_LANG_KEY, Context.MODE_PRIVATE);
		String prevLanguage = languagePersistency.getString(PSDK_USERPREFS_DEVICE_LANGUAGE, "");
		
		if (prevLanguage.isEmpty() ||
			(currentLanguage.compareTo(prevLanguage) != 0)) {
			// If its a new game or if the language changed report the language to analytics
			SharedPreferences.Editor editor = languagePersistency.edit();
			editor.putString(PSDK_USERPREFS_DEVICE_LANGUAGE, currentLanguage);
			editor.apply();

			if (ServiceManager.instance().getAnalytics() != null) {
				JSONObject params;
				
				try {
					params = new JSONObject();
					params.put("Language Code", currentLanguage);
					ServiceManager.instance().getAnalytics().logEvent(3L, "Device Language Changed", params, false);
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}		
	}
	
	/**
	 * Runs one delegate call off the UI thread: a null first state means onPaused, otherwise
	 * onResume with that state.
	 */
	private class AppLifeCycleMgrAsyncTask extends AsyncTask< AppLifeCycleResumeState, Void, Void> {

		AppLifeCycleDelegate mAppLifeCycleDelegate;

		AppLifeCycleMgrAsyncTask(AppLifeCycleDelegate appLifeCycleDelegate) {
			mAppLifeCycleDelegate = appLifeCycleDelegate;
		}

		@Override
		protected Void doInBackground(AppLifeCycleResumeState... resumeState) {
			if (resumeState[0] != null) {
				mAppLifeCycleDelegate.onResume(resumeState[0]);
			} else {
				mAppLifeCycleDelegate.onPaused();
			}
			return null;
		}

	}
}
