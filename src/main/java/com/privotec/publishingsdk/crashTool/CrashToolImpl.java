/*
 * Records breadcrumb strings to a size-capped log in the cache directory, and registers HockeyApp
 * crash and metrics reporting once configuration supplies a non-empty key. Callers put breadcrumbs
 * on a blocking queue. A background consumer thread appends each one to the current file and
 * rotates it into the previous file when it passes the cap. Initialization runs from the
 * constructor and again after every configuration fetch, and registration itself runs on the UI
 * thread. The crash listener reads both files back as the crash description and rotates them after
 * crashes are sent.
 */
package com.privotec.publishingsdk.crashTool;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.publishingsdk.core.PublishingSDKAppInfo;
import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.core.utils.PublishingSDKFileUtils;
import com.privotec.publishingsdk.services.ConfigurationFetcherDelegate;
import com.privotec.publishingsdk.services.CrashTool;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;
import net.hockeyapp.android.metrics.MetricsManager;

public class CrashToolImpl implements CrashTool, ConfigurationFetcherDelegate {
	
	/**
	 * Size cap in bytes, 1024*1024 = 1,048,576; the check runs before each append, so the current
	 * file can pass the cap by one line before it is rotated.
	 */
	private static final int PSDK_MAX_LOG_FILE_SIZE		=   1024*1024;
		
	private static final String CONFIG_HOCKEY_KEY			= "hockeyAppKey";
	/**
	 * Current breadcrumb file; on rotation it is renamed to the previous file named below,
	 * replacing whatever that file held.
	 */
	private static final String PSDK_HOCKEY_BREADCRUMBS_FILE = "breadCrumbs.data";
	private static final String PSDK_HOCKEY_BREADCRUMBS_FILE_PREV = "breadCrumbsPrev.data";
	private static final String TAG	= CrashToolImpl.class.getSimpleName();
	private PublishingSDKAppInfo mAppInfo;
	private PublishingSDKFileUtils mFileUtils;
	private String mBreadcrumbFilePath;
	private String mBreadcrumbFilePrevPath;
	/**
	 * Set inside the lock before registering and reset on failure, so a later configuration fetch
	 * can retry.
	 */
	private boolean mInitialized;
	private boolean mFolderCreated;
	private ConfigurationFetcherHelper mConfigurationFetcherHelper;
	/**
	 * Unbounded queue that hands breadcrumbs from any caller thread to the single consumer thread,
	 * so callers never touch the files.
	 */
	private LinkedBlockingQueue mQueue;
	private Thread mRemConsumerThread;
	
	
	public CrashToolImpl(PublishingSDKAppInfo appInfo, Map<String, Object> params, String cfg) {
		mAppInfo = appInfo;
    	mInitialized = false;
    	mFileUtils = new PublishingSDKFileUtils();
    	// Both files share one folder under the cache directory; the folder is created below from
    	// the current file's parent path.
    	mBreadcrumbFilePath = mAppInfo.getCacheDir() + "/ttpsdk/crashTool/" + PSDK_HOCKEY_BREADCRUMBS_FILE;
    	mBreadcrumbFilePrevPath = mAppInfo.getCacheDir() + "/ttpsdk/crashTool/" + PSDK_HOCKEY_BREADCRUMBS_FILE_PREV;
    	mFolderCreated = false;

    	mConfigurationFetcherHelper = new ConfigurationFetcherHelper(params, cfg, this);
    	
    	// The folder must exist before the consumer thread starts appending to it.
    	if (mFileUtils != null && !mFolderCreated){
    		File breadcrumbFile = new File(mBreadcrumbFilePath);
			String dir = breadcrumbFile.getParent();
    		mFileUtils.makeDir(dir);
    		mFolderCreated = true;
    	}
    	
    	// The queue is created before the thread starts because the consumer reads mQueue straight
    	// away.
    	mQueue = new LinkedBlockingQueue();
    	mRemConsumerThread = new Thread(new RemovingConsumer());
    	mRemConsumerThread.start();
    	
    	// Runs last because it reads the key through the configuration helper created above; with
    	// no key yet it does nothing until onConfigurationFetched calls it again.
    	initCrashTool();		
	}
	
	/**
	 * Null and empty keys both count as not enabled; for example a key of "" returns true even
	 * before initialization, so nothing gets registered.
	 */
	protected boolean alreadyInitializedOrNotEnabled(String hockeyKey) {
		return mInitialized || hockeyKey == null || hockeyKey.equals("");
	}
	
	protected void initCrashTool() {
		final String hockeyKey = mConfigurationFetcherHelper.getString(CrashToolImpl.CONFIG_HOCKEY_KEY);
		if (!alreadyInitializedOrNotEnabled(hockeyKey)){
			// On the main thread registration runs at once; from any other thread it is posted to
			// the activity's UI thread, and the key is checked again when it runs.
			if (Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
				initHockeyAppSDK(hockeyKey);
			} else {
				mAppInfo.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initHockeyAppSDK(hockeyKey);
					}
				});
			}
		}
	}
	
	protected void initHockeyAppSDK(String hockeyKey) {
		// Checked once without the lock for the common already-initialized case and again inside
		// it, so two queued calls register only once.
		if (!alreadyInitializedOrNotEnabled(hockeyKey)){
			synchronized (this) {
				if (!alreadyInitializedOrNotEnabled(hockeyKey)){
					try {
						mInitialized = true;
			        	Log.d(TAG, "CrashToolImpl init HockeyApp SDK with key " + hockeyKey);
						// Order is: reset the always-send setting, register crash handling with
						// the listener, then register metrics, all against the current activity.
						safedk_CrashManager_resetAlwaysSend_5d81dd4d9f39edb41dc5419e9551da0a(new WeakReference<Activity>(mAppInfo.getActivity()));
						
						// The listener wrapper returns null when the HockeyApp SDK is disabled,
						// and in that case this register wrapper skips the call as well.
						safedk_CrashManager_register_ab4b279c69f40f9db60329f1aad4572f(mAppInfo.getActivity(), hockeyKey,
								safedk_CrashToolImpl$2_init_6bb1614bd36d5cc6b20f473b180451c4(this));

						safedk_MetricsManager_register_1caeb023ee1a379f8aa8ddc292dc24c7(mAppInfo.getActivity(), mAppInfo.getActivity().getApplication(), hockeyKey);
					} catch (Exception e){
						Log.e(TAG, "ERROR: The app identifier is invalid! Please use the HockeyApp app identifier you find on the apps website on HockeyApp! The SDK is disabled!");
						mInitialized = false;
					}
				}
			}
		}
	}
	
	/**
	 * put only blocks once the queue holds Integer.MAX_VALUE items; null crumbs are dropped, and
	 * an interrupt prints the trace and loses that crumb.
	 */
	public void addBreadCrumb(String breadCrumb){
		try{
			if (breadCrumb != null && mQueue != null)
				mQueue.put(breadCrumb);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Rotates rather than deletes: the previous file is removed and the current one becomes the
	 * previous, so the latest crumbs stay readable until the next rotation. The instance lock
	 * keeps this from interleaving with the consumer's size check or with a read.
	 */
	public void clearAllBreadCrumbs(){
		synchronized (this) {
			if (mFileUtils != null)
			{
				mFileUtils.removeFile(mBreadcrumbFilePrevPath);
				mFileUtils.rename(mBreadcrumbFilePath, mBreadcrumbFilePrevPath);
			}
		}
	}
	
	/**
	 * Joins the previous file, then the current one, so older crumbs come first. A missing file
	 * adds nothing, and a read error is logged and keeps whatever was read before it.
	 */
	final String getAllBreadCrumbs(){
		String strCrumbs = "";
		synchronized (this) {
			try {
					if (mFileUtils != null)
					{
						if (mFileUtils.isFileExist(mBreadcrumbFilePrevPath))
							strCrumbs += mFileUtils.getStringFromFile(mBreadcrumbFilePrevPath);
						if (mFileUtils.isFileExist(mBreadcrumbFilePath))
							strCrumbs += mFileUtils.getStringFromFile(mBreadcrumbFilePath);
					}
			}
			catch (Exception e){
				Log.e(TAG, "get exception " + e.toString());
			}
		}
		
		return strCrumbs;
	}

	@Override
	public void onConfigurationFetched(boolean configChanged) {
		// Each fetch retries initialization, so a key that arrives late or a failed registration
		// gets another chance; once initialized, later fetches change nothing, even if the key
		// differs.
		initCrashTool();
	}

	// SafeDK-instrumented calls: skipped when the HockeyApp SDK is disabled, timed otherwise.
	public static void safedk_CrashManager_register_ab4b279c69f40f9db60329f1aad4572f(Context context, String appIdentifier,
			CrashManagerListener listener) {
		Logger.d("HockeyApp|SafeDK: Call> Lnet/hockeyapp/android/CrashManager;->register(Landroid/content/Context;Ljava/lang/String;Lnet/hockeyapp/android/CrashManagerListener;)V");
		if (!DexBridge.isSDKEnabled("net.hockeyapp.android")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("net.hockeyapp.android",
				"Lnet/hockeyapp/android/CrashManager;->register(Landroid/content/Context;Ljava/lang/String;Lnet/hockeyapp/android/CrashManagerListener;)V");
		CrashManager.register(context, appIdentifier, listener);
		instance.stopMeasure("Lnet/hockeyapp/android/CrashManager;->register(Landroid/content/Context;Ljava/lang/String;Lnet/hockeyapp/android/CrashManagerListener;)V");
	}

	public static void safedk_CrashManager_resetAlwaysSend_5d81dd4d9f39edb41dc5419e9551da0a(WeakReference weakContext) {
		Logger.d("HockeyApp|SafeDK: Call> Lnet/hockeyapp/android/CrashManager;->resetAlwaysSend(Ljava/lang/ref/WeakReference;)V");
		if (!DexBridge.isSDKEnabled("net.hockeyapp.android")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("net.hockeyapp.android",
				"Lnet/hockeyapp/android/CrashManager;->resetAlwaysSend(Ljava/lang/ref/WeakReference;)V");
		CrashManager.resetAlwaysSend(weakContext);
		instance.stopMeasure("Lnet/hockeyapp/android/CrashManager;->resetAlwaysSend(Ljava/lang/ref/WeakReference;)V");
	}

	public static HockeyCrashListener safedk_CrashToolImpl$2_init_6bb1614bd36d5cc6b20f473b180451c4(CrashToolImpl owner) {
		Logger.d("HockeyApp|SafeDK: Call> Lcom/privotec/publishingsdk/crashTool/CrashToolImpl$2;-><init>(Lcom/privotec/publishingsdk/crashTool/CrashToolImpl;)V");
		// Returns null when disabled, matching the register wrapper, which skips its call in that
		// case.
		if (!DexBridge.isSDKEnabled("net.hockeyapp.android")) {
			return null;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("net.hockeyapp.android",
				"Lcom/privotec/publishingsdk/crashTool/CrashToolImpl$2;-><init>(Lcom/privotec/publishingsdk/crashTool/CrashToolImpl;)V");
		HockeyCrashListener listener = new HockeyCrashListener(owner);
		instance.stopMeasure("Lcom/privotec/publishingsdk/crashTool/CrashToolImpl$2;-><init>(Lcom/privotec/publishingsdk/crashTool/CrashToolImpl;)V");
		return listener;
	}

	public static void safedk_MetricsManager_register_1caeb023ee1a379f8aa8ddc292dc24c7(Context context, Application application,
			String appIdentifier) {
		Logger.d("HockeyApp|SafeDK: Call> Lnet/hockeyapp/android/metrics/MetricsManager;->register(Landroid/content/Context;Landroid/app/Application;Ljava/lang/String;)V");
		if (!DexBridge.isSDKEnabled("net.hockeyapp.android")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("net.hockeyapp.android",
				"Lnet/hockeyapp/android/metrics/MetricsManager;->register(Landroid/content/Context;Landroid/app/Application;Ljava/lang/String;)V");
		MetricsManager.register(context, application, appIdentifier);
		instance.stopMeasure("Lnet/hockeyapp/android/metrics/MetricsManager;->register(Landroid/content/Context;Landroid/app/Application;Ljava/lang/String;)V");
	}
	
	/**
	 * Single consumer that runs until its thread is interrupted: it takes one crumb at a time,
	 * rotates the file under the instance lock when it is over the cap, then appends the crumb as
	 * one line.
	 */
	private class RemovingConsumer implements Runnable{
		public void run() {
			try{
				while(true){
					// Blocks until a crumb is queued.
					Object strCr = mQueue.take();
					if (strCr == null)
						break;
					synchronized (CrashToolImpl.this) {
						long fileSize = mFileUtils.getFileSize(mBreadcrumbFilePath);
						if (fileSize > PSDK_MAX_LOG_FILE_SIZE)
							clearAllBreadCrumbs();
					}
					mFileUtils.appendLine(mBreadcrumbFilePath, (String) strCr);
				}
			}catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}
}
