/*
 * Hosts the game's Cocos2d-x activity and connects its Android lifecycle to the injected services,
 * the native libraries and a service manager started at runtime. onCreate injects the services,
 * hands each one this activity and sets orientation, notifications and the screenshot renderer.
 * The overlay layout and the service manager are built once per instance, on the first
 * window-focus change or straight from onCreate after a recreation. Each later lifecycle callback,
 * back press and activity result is forwarded to the manager's lifecycle object and social game
 * service when they exist. The static sm field and the mActivityDestroyed flag are shared across
 * activity instances.
 */
package com.privotec.mpandroid;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.privotec.mobile.acs.services.ActionUtilsWrapperJni;
import com.privotec.mobile.acs.services.AnalyticsService;
import com.privotec.mobile.acs.services.AppLauncherService;
import com.privotec.mobile.acs.services.AppRestartProxy;
import com.privotec.mobile.acs.services.AppRewardedAdsDelegate;
import com.privotec.mobile.acs.services.ApplicationService;
import com.privotec.mobile.acs.services.ConfigurationService;
import com.privotec.mobile.acs.services.EmailComposerService;
import com.privotec.mobile.acs.services.InAppServiceBridge;
import com.privotec.mobile.acs.services.KeyValueStorage;
import com.privotec.mobile.acs.services.LanguageService;
import com.privotec.mobile.acs.services.LocalNotificationCallback;
import com.privotec.mobile.acs.services.LocalNotificationService;
import com.privotec.mobile.acs.services.LocationMgrServiceBridge;
import com.privotec.mobile.acs.services.NotificationService;
import com.privotec.mobile.acs.services.PermissionsManager;
import com.privotec.mobile.acs.services.ProgressDialogService;
import com.privotec.mobile.acs.services.S3Service;
import com.privotec.mobile.acs.services.TakeScreenShotInterface;
import com.privotec.mobile.acs.services.UtilsService;
import com.privotec.mobile.acs.services.VideoPlayerService;
import com.privotec.mobile.acs.services.WebViewService;
import com.privotec.mobile.acs.services.XmlService;
import com.privotec.mobile.acs.services.YouTubeServiceBridge;
import com.privotec.mobile.acs.services.di.DI;
import com.privotec.mobile.services.AudioManagerService;
import com.privotec.mobile.services.AudioRecorder;
import com.privotec.mobile.services.CameraService;
import com.privotec.mobile.services.LocalNotificationReceiver;
import com.privotec.mobile.services.PSDKBannersServiceDelegateJni;
import com.privotec.mobile.services.PSDKBannersServiceWrapper;
import com.privotec.mobile.services.SocialGameDelegateWrapper;
import com.privotec.mobile.services.StartupDelegateImpl;
import com.privotec.mobile.services.WebViewActivity;
import com.privotec.mobile.services.di.DIModule;
import com.privotec.publishingsdk.core.AppLifeCycleMgr;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.services.BannersDelegate;
import com.privotec.publishingsdk.services.SocialGameService;
import com.privotec.publishingsdk.services.WebViewDelegate;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class MainActivity extends Cocos2dxActivity {

	/**
	 * Boundaries in whole inches for getDeviceIdiom: under 6 counts as a phone, 6 or 7 as a mini
	 * tablet, and 8 or more as a tablet.
	 */
	public static final int MINI_TABLET_INCHES = 8;
	public static final int PHONE_MAX_INCHES = 6;
	/**
	 * Request code compared in onActivityResult to tell the web view service that its activity has
	 * closed.
	 */
	public static final int WEBVIEW_ACTIVITY_INTENT_REQUESTCODE = 1;
	
	// Injected services
	@Inject ConfigurationService configurationService;
	@Inject WebViewService webViewService;
	@Inject LanguageService languageService;
	@Inject AnalyticsService analyticsService;
	@Inject ApplicationService applicationService;
	@Inject S3Service s3Service;
	@Inject YouTubeServiceBridge mYouTubeBridge;
	@Inject CameraService cameraService;
	@Inject AudioRecorder audioRecorder;
	@Inject EmailComposerService mailService;
	@Inject KeyValueStorage mKeyValueStorage;
	@Inject AppLauncherService appLauncherService;
	@Inject AudioManagerService audioManagerService;
	@Inject NotificationService notificationService;
	@Inject UtilsService mUtilsService;
	@Inject PSDKBannersServiceWrapper mBannerService;
	@Inject LocalNotificationService mLocalNotificationService;
	@Inject VideoPlayerService videoPlayerService;
	@Inject ProgressDialogService mProgressDialog;
	
	
	static {
		// Native libraries load when the class initializes, before any instance exists, so their
		// native methods are bound before onCreate runs.
		System.loadLibrary("gnustl_shared");
		System.loadLibrary("box2d");
		System.loadLibrary("cocos2d");
		System.loadLibrary("lua");
		System.loadLibrary("acs");
		System.loadLibrary("game");
	}
	
	/**
	 * Guards initRelativeLayout so it runs only once per activity instance, even though window
	 * focus can change many times.
	 */
	private boolean mAdsStarted = false;
	/**
	 * Set true at the end of onResume and false at the start of onPause. isAppInBackGround reads
	 * it.
	 */
	private boolean mIsForeground = false;
	/**
	 * Static, so the manager returned by ServiceManager.start outlives this instance. onStart and
	 * onStop read it and skip their work while it is null.
	 */
	private static ServiceManager sm;
	private PSDKBannersServiceDelegateJni mBannerServiceDelegate;
	private AppLifeCycleMgr mAppLifeCycleMgr;
	/**
	 * Static, so it survives the activity being recreated. onSaveInstanceState sets it, and the
	 * next onCreate clears it and rebuilds the layout at once.
	 */
	private static boolean mActivityDestroyed = false;
	
	@Override
	public boolean isForeground() {
		return mIsForeground;
	}
	
	@Override
	public void handleNotification(Intent intent, int applicationState){
		try {
			if(intent != null){
				Bundle extras = intent.getExtras();
				if(extras != null){
					String id = extras.getString("notification_id");
					if (id != null){
						String sparam = extras.getString("extra_params");
						String message = extras.getString("notification_message");
						LocalNotificationCallback  LocalNotificationCallback = new LocalNotificationCallback();
						LocalNotificationCallback.notificationTapped(id, message, sparam, applicationState);
					}
				}
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected boolean isAppInBackGround(){
		return (this == null || !isForeground());
	}

	/**
	 * The Handler is made while the activity is being constructed, so onChange is delivered on
	 * that thread. The observer is registered in onCreate and unregistered in onDestroy.
	 */
	private ContentObserver rotationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
        	setOrientation();
        }
    };
    
    @Override
    public void setOrientation() {
    	int isRotationUnlocked = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    	if(configurationService.isLandscapeOrientation()) {
    		if (isRotationUnlocked == 1) {
    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    		}
    		else {
    			setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    		}
    	}
    	else {
    		if (isRotationUnlocked == 1) {
    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        	}
        	else {
        		setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        	}
    	}
    }

    /**
     * Blocks the caller until the renderer has a GL context. If getGL is already non-null it
     * returns at once. Otherwise it waits once on the renderer's monitor, so it returns after any
     * notify on that object or an interrupt, which is only logged.
     */
    public void waitForSurfaceCreation() {
		TakeScreenShotInterface renderer = (TakeScreenShotInterface)mGLSurfaceView.getRenderer();
		synchronized(renderer) {
			if (renderer.getGL() == null) {
				try {
					renderer.wait();
				} catch (InterruptedException e) {
					if (LOG_ENABLE) System.out.println("waitForSurfaceCreation failed to wait, InterruptedException: " + e.getMessage());
				}
			}
		}
	}
    
  	@TargetApi(Build.VERSION_CODES.M)
  	@Override
  	public void onRequestPermissionsResult(int requestCode,
  			String[] permissions, int[] grantResults) {
  		// Code 2 resumes the audio recorder and code 3 resumes the email composer's save, each
  		// only if the grant check passes. Any exception from either is rethrown unchecked. Other
  		// codes are ignored.
  		switch (requestCode) {
  			case 2: {
  				if (PermissionsManager.getInstance().hasGranted(grantResults)) {
  		            Log.d("ImagePickerActivity","we got permissions for: = " + requestCode);
  		            try {
  		            	audioRecorder.startAfterPermissions();
  		            }
  		            catch (Exception e) {
  		            	throw new IllegalStateException(e);
  		            }
  		        }
  				break;
  			}
  			case 3: {
  				if (PermissionsManager.getInstance().hasGranted(grantResults)) {
  		            Log.d("ImagePickerActivity","we got permissions for: = " + requestCode);
  		            try {
  		            	// The composer is fetched from the root injector here rather than taken
  		            	// from the mailService field.
  		            	EmailComposerService mailComposer = (EmailComposerService)DI.getRootInjector().getInstance(EmailComposerService.class);
  		            	mailComposer.saveAfterGettingPermissions();
  		            }
  		            catch (Exception e) {
  		            	throw new IllegalStateException(e);
  		            }
  		        }
  				break;
  			}
  			default: {
  			}
  	  	}
  	}
  	
	
	@Override
	protected void onStop()
	{ 
		super.onStop();
		if (sm != null) {
			SocialGameService socialgame = sm.getSocialGameService();
			if (socialgame != null) {
				socialgame.connect();
			}
		}
		if (mAppLifeCycleMgr != null) {
			mAppLifeCycleMgr.onStop();
		}
	}

	public MainActivity() {
	}
	
	// Marks the activity as recreated so onCreate re-initializes the layout and ads
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mActivityDestroyed = true;
	}

	
	@Override
	public void onBackPressed() {
		// The lifecycle manager gets the first chance to consume the back press. The default
		// behaviour runs only when no manager exists or it returns false.
		if(mAppLifeCycleMgr == null || !mAppLifeCycleMgr.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override public Cocos2dxGLSurfaceView onCreateView() {
		mUtilsService.hideSystemUI(getWindow());
		return super.onCreateView();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
            mUtilsService.hideSystemUI(getWindow());
        }
		// Called on every focus change, including focus loss; mAdsStarted limits the real work to
		// the first call.
		initRelativeLayout();
	}
	
	private void initRelativeLayout() {
		if(!mAdsStarted) {
			mAdsStarted = true;
			// Allocate a relative layout space that is referenced in ServiceManager
			mRelativeLayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams rlParams =
					new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mRelativeLayout.setLayoutParams(rlParams);
	
			// Add the relative layout to the frame layout
			FrameLayout mFramelayout = this.mFramelayout; // Defined in Main's super.
			RelativeLayout mRelativeLayout = this.mRelativeLayout;
			if (mRelativeLayout != null) {
				mFramelayout.addView(mRelativeLayout);
			}
			// Init relative layout in youtube service
			mYouTubeBridge.setRelativeLayout(mRelativeLayout);
	
			initPSDK();
			
			// Send device information
			Map<String, String> params = new HashMap<String, String>();
			// The idiom comes from the screen diagonal in getDeviceIdiom. The event is sent once
			// per instance, together with the model and OS release.
			params.put(AnalyticsService.ANALYTICS_PARAM_DEVICE_IDIOM, getDeviceIdiom());
			params.put(AnalyticsService.ANALYTICS_PARAM_DEVICE_MODEL, Build.MODEL);
			params.put(AnalyticsService.ANALYTICS_PARAM_DEVICE_SYSTEM_VERSION, Build.VERSION.RELEASE);
			analyticsService.logEventWithParams(AnalyticsService.ANALYTICS_EVENT_DEVICE_INFO, params, false);
			
			super.initAds();
		}
	}
	
	private void initPSDK() {
		// All delegates are registered before ServiceManager.start so the manager has them when it
		// starts. The start result can be null, and the configuration below is then skipped.
		initPSDKAppShelfService();
		initBannerService();
		ServiceManager.setRewardedAdsDelegate(new AppRewardedAdsDelegate(this));
		ServiceManager.setSocialGameDelegate(new SocialGameDelegateWrapper());
		ServiceManager.setInAppDelegate(new InAppServiceBridge());
		sm = ServiceManager.start(this, new StartupDelegateImpl(this), languageService.getPreferredLanguage());
		
		// app specific configuration
		if (sm != null) {
			String psdkLogLevel = configurationService.get("psdkLogLevel");
			if (psdkLogLevel != null && !psdkLogLevel.isEmpty()) {
				try {
					// The configured psdkLogLevel is applied only when it parses as an integer. A
					// non-numeric value keeps the manager's default level.
					int logLvl = Integer.parseInt(psdkLogLevel);
					sm.setLogLevel(logLvl);
				} catch (NumberFormatException nfe) {
					//nop
				}
			}
			
			mAppLifeCycleMgr = sm.getAppLifeCycleMgr();
			mAppLifeCycleMgr.register(DI.getRootInjector().getInstance(AppRestartProxy.class));
			// pause/resume sessionization: restart time defaults to one hour, new session time to 5 minutes
			String csPauseTime = configurationService.get("pauseMinutesBeforeRestart");
			// Restart time is in seconds. Config gives minutes, so "30" becomes 30 * 60 = 1800.
			// Without a value it is 3600.
			float restartTime = 60 * 60;
			if (csPauseTime != null && !csPauseTime.isEmpty())
				restartTime = (float) (Float.parseFloat(csPauseTime) * 60.0);			
			
			csPauseTime = configurationService.get("pauseSecondsBeforeNewSession");
			// New-session time is configured directly in seconds and defaults to 300. Both values
			// are truncated to long, so "2.5" minutes gives 150 and "12.9" seconds gives 12.
			float resumeTime = 60 * 5;
			if (csPauseTime != null && !csPauseTime.isEmpty())
				resumeTime = Float.parseFloat(csPauseTime);			
			mAppLifeCycleMgr.setConfigParams((long)resumeTime, (long)restartTime);
			// mAppLifeCycleMgr was null during any earlier onResume, so the manager is sent the
			// resume here once it exists.
			mAppLifeCycleMgr.onResume();
		}
	}
	
	private void initBannerService() {
		// The JNI delegate is assigned before the anonymous BannersDelegate is registered, so
		// every banner callback finds it set and forwards to it unchanged.
		mBannerServiceDelegate = new PSDKBannersServiceDelegateJni();
		ServiceManager.setBannersDelegateAndLayout(mRelativeLayout, new BannersDelegate() {
			@Override
			public void onBannerShown() {
				mBannerServiceDelegate.onBannerShown();
			}
			@Override
			public void onBannerHidden() {
				mBannerServiceDelegate.onBannerHidden();
			}
			@Override
			public void onBannerFailed() {
				mBannerServiceDelegate.onBannerFailed();
			}
			@Override
			public void onBannerConfigurationUpdate() {
				mBannerServiceDelegate.onBannerConfigurationUpdate();
			}
		});
		
		mBannerService.init(this);
	}

	private void initPSDKAppShelfService() {
		// Appshelf Service initialization
		String useAppShelf = configurationService.get("usePlatformAppshelf");
		// Only the exact, case-sensitive value "yes" returns early. The web view, location and
		// configuration delegates below are then never registered.
		if (useAppShelf != null && useAppShelf.compareTo("yes") == 0) {
			//if platform appshelf is used - no need to create service manager for it
			return;
		}
		
		String sLocations = configurationService.get("appshelfLocations");
		if (sLocations != null && !sLocations.isEmpty()) {
			String[] arrLocations = sLocations.split(",");
			Map<String, String> locationMgrParams = new HashMap<String, String>(arrLocations.length);
			for (String s : arrLocations) {
				String[] locationAndId = s.split("=");
				locationMgrParams.put(locationAndId[0], locationAndId[1]);
			}
		}
		ServiceManager.setWebViewDelegate(new WebViewDelegate() {
			@Override
			public void onPlaySound(String soundFileName) {
				// Start playing the sound
				Cocos2dxHelper.playEffectWithPitch(soundFileName, 1f, 0, 1.0f, 1);
				System.out.println("please play me: " + soundFileName);
			}
			@Override
			public void onStartAnimationEnded() {
				ActionUtilsWrapperJni actionUtils = new ActionUtilsWrapperJni();
				actionUtils.onAppshelfStartAnimationEnded();
			}
		});			
		LocationMgrServiceBridge locationMgrDelegate = new LocationMgrServiceBridge();
		locationMgrDelegate.setMainActivity(this);
		ServiceManager.setLocationMgrDelegate(locationMgrDelegate);
		ServiceManager.setConfigurationDelegate(locationMgrDelegate);
	}

	@Override
	public void onAppshelfClosed() {
		// Passes 0 to setState when the appshelf was closed with the back button and 1 otherwise.
		if(ServiceManager.instance().getLocationMgr().isClosedByBackButton()) {
			setState(0);
		}
		else {
			setState(1);
		}
	}

	@Override
	protected void onPause() {
		// The flag is cleared before the lifecycle manager is told of the pause and before the
		// superclass pauses.
		mIsForeground = false;
		if (mAppLifeCycleMgr != null) {
			mAppLifeCycleMgr.onPaused();
		}
		super.onPause();
	}

	
	@Override
	protected void onResume(){
		super.onResume();
		
		if (mAppLifeCycleMgr != null) {
			mAppLifeCycleMgr.onResume();
		}
		// Set after the superclass and lifecycle manager have resumed, so isForeground stays false
		// until the resume work is done.
		mIsForeground = true;
		
		if(mYouTubeBridge != null){
			mYouTubeBridge.reloadYouTubeUrl();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		
		try {
			// Injection must come first, because every setMainActivity call below uses the
			// injected fields.
			Injector injector = DI.createInjector(new DIModule(getApplicationContext()));

			injector.injectMembers(this);
		} catch (Exception e) {
			if (LOG_ENABLE) System.out.println("MainActivity - Injector failed.");
		}
		
		appLauncherService.setMainActivity(this);
		mailService.setMainActivity(this);
		cameraService.setMainActivity(this);
		audioRecorder.setMainActivity(this);
		audioManagerService.setMainActivity(this);
		webViewService.setMainActivity(this);
		webViewService.setWebViewActivityClass(WebViewActivity.class);
		mLocalNotificationService.setMainActivity(this);
		mLocalNotificationService.setLocalNotificationReceiverClass(LocalNotificationReceiver.class);
		LocalNotificationReceiver.setMainActivity(this);
		mLocalNotificationService.removeAllNotification();
		XmlService.setMainActivity(this);
		mKeyValueStorage.setMainActivity(this);
		configurationService.setMainActivity(this);
		mUtilsService.setMainActivity(this);
		mRepositoryService.setMainActivity(this);
		mYouTubeBridge.setActivity(this);
		s3Service.setMainActivity(this);

		// mGLSurfaceView and its renderer are only used after this call. The renderer is cast to
		// TakeScreenShotInterface for the mail service.
		super.onCreate(savedInstanceState);
		loadMiniGames();
		// Resources are looked up by name in the app package. getIdentifier returns 0 when a name
		// is absent.
		ProgressDialogService.TransparentProgressDialog = getResources().getIdentifier("TransparentProgressDialog", "style", getPackageName());
		ProgressDialogService.progress_dialog = getResources().getIdentifier("progress_dialog", "layout", getPackageName());
		configurationService.setHandler(mHandler);
		
		mailService.setScreenShotInterface((TakeScreenShotInterface)mGLSurfaceView.getRenderer());
		
		
		//so we can control the sound from the device buttons:
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setOrientation();
		
		// Handle rotation lock settings:
		getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, rotationObserver);
		
		// A new instance starts with mAdsStarted false. The layout is built here instead of
		// waiting for a focus change, and the static flag is reset so later instances do not
		// repeat this.
		if (mActivityDestroyed) {
			mActivityDestroyed = false;
			initRelativeLayout();
			// Re-init ads after the activity was recreated
			handleAds();
		}

		// The launching intent may come from a notification tap, reported with state 1.
		handleNotification(getIntent(),1);
		mProgressDialog.initService(MainActivity.this);
		mUtilsService.hideSystemUI(getWindow());
	} 
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Unregister content observer which listens to orientation lock settings:
		getContentResolver().unregisterContentObserver(rotationObserver);
		if (mAppLifeCycleMgr != null) {
			mAppLifeCycleMgr.onDestroy();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A tap delivered to an already-running activity is reported with state 2.
		handleNotification(intent,2);
	}

	@Override
	protected void onStart() {
		// Each start closes any open web view, hides the system UI again and asks the social game
		// service to connect, if a manager was started.
		super.onStart();
		webViewService.closeWebView();
		mUtilsService.hideSystemUI(getWindow());
		if (sm != null) {
			SocialGameService socialgame = sm.getSocialGameService();
			if (socialgame != null) {
				socialgame.connect();
			}
		}
		if (mAppLifeCycleMgr != null) {
			mAppLifeCycleMgr.onStart();
		}
	}

	private void loadMiniGames() {
		// Loads every regular file in the app's lib directory whose name starts with libMG_, in
		// whatever order listFiles returns. Nothing happens if the directory is absent.
		String libraryPath = getContext().getApplicationInfo().dataDir + "/lib";
		File ff = new File(libraryPath);
		if (!ff.isDirectory())
			return;
		
		// Load minigame libraries: 
		File directory = new File(libraryPath);
		File[] fList = directory.listFiles();
		for (File file : fList)
		{
			if (file.isFile() && file.getName().startsWith("libMG_")) {
				System.load(file.getAbsolutePath());
			}
		}
	}

	
	// Screen size classification for analytics purposes:
	
	private int getScreenInches() {
		// Diagonal in whole inches, truncated. For example, 1080x1920 pixels at 420 dpi gives 2.57
		// and 4.57 inches, sqrt(6.61 + 20.90) = 5.24, returned as 5.
		DisplayMetrics dm = new DisplayMetrics();
	    WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	    wm.getDefaultDisplay().getMetrics(dm);

	    double x = Math.pow(dm.widthPixels/dm.xdpi,2);
	    double y = Math.pow(dm.heightPixels/dm.ydpi,2);
	    double screenInches = Math.sqrt(x+y);
	    return (int)screenInches;
	}
	
	private String getDeviceIdiom() {
		int screenInches = getScreenInches();
		// With the thresholds 6 and 8, a 5-inch result is a phone, 6 or 7 a mini tablet, and 9 a
		// tablet. Truncation means a 5.9-inch screen counts as a phone.
		return screenInches < PHONE_MAX_INCHES ? AnalyticsService.ANALYTICS_VALUE_DEVICE_IDIOM_PHONE :
			screenInches < MINI_TABLET_INCHES ? AnalyticsService.ANALYTICS_VALUE_DEVICE_IDIOM_MINI_TABLET : AnalyticsService.ANALYTICS_VALUE_DEVICE_IDIOM_TABLET;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {            
		// This local reads ServiceManager.instance() and hides the static sm field.
		ServiceManager sm = ServiceManager.instance(); 
		
        if (requestCode == WEBVIEW_ACTIVITY_INTENT_REQUESTCODE) {
        	// notify that the web view was closed
        	webViewService.onWebViewClosed();
        }  else if ( (requestCode == 1661)
        		  || (requestCode == 1662)
        		  || (requestCode == 1663)
        		) {
        	// Results for the three social game request codes go to the social game service and
        	// the lifecycle manager but never to the superclass. The web view code only notifies
        	// the web view service.
        	if (sm != null) {
				SocialGameService socialgame = sm.getSocialGameService();
				if (socialgame != null) {
					socialgame.onActivityResult(requestCode, resultCode, data);
				}
				
				if (sm.getAppLifeCycleMgr() != null) {
					sm.getAppLifeCycleMgr().onActivityResult(requestCode, resultCode,
							data);
				}
        	}
		} else if (sm != null && sm.getAppLifeCycleMgr() != null) { 
			sm.getAppLifeCycleMgr().onActivityResult(requestCode, resultCode, data);
			// Other codes reach both the lifecycle manager and the superclass. Without a manager
			// they reach only the superclass.
			super.onActivityResult(requestCode, resultCode, data); 
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	public void displayMuteAlert(final String title, final String message, final String okButtonLabel, final String cancelButtonLabel, final String dontShowAgainButtonLabel) {
		final MainActivity activity = this;
		// The dialog is built on the UI thread so this method can be called from any thread.
		// Failures are printed, not thrown.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the positive and negative buttons set a name. Any other value
							// of which leaves it null, and no analytics event is sent.
							String buttonName = null;
					        switch (which){
					        case DialogInterface.BUTTON_POSITIVE:
					        	buttonName = AnalyticsService.ANALYTICS_VALUE_MUTE_ALERT_BUTTON_OK;
					            break;
					        case DialogInterface.BUTTON_NEGATIVE:
					        	// Disable the setting:
					        	userDataService.put("show_mute_alert", "0");
					        	userDataService.save();
					        	buttonName = AnalyticsService.ANALYTICS_VALUE_MUTE_ALERT_BUTTON_DONT_SHOW_AGAIN;
					            break;
					        default:
					        	
					        }
					        
					        // Send analytics event:
					        if (buttonName != null) {
					        	analyticsService.logEventWithParam(AnalyticsService.ANALYTICS_EVENT_MUTE_ALERT, AnalyticsService.ANALYTICS_PARAM_MUTE_ALERT_BUTTON, buttonName, false);
					        }
					    }
					};
		
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(title).setMessage(message)
					.setPositiveButton(okButtonLabel, dialogClickListener)
					.setNegativeButton(dontShowAgainButtonLabel, dialogClickListener)
					.show();
				} catch (Exception e) { 
					System.out.println("mainActivity - displayMuteAlert failed: " + e.getMessage()); 
				}
			}});
	}
	
	/**
	 * Returns null until initRelativeLayout has run for this instance.
	 */
	public RelativeLayout getRelativeLayout() {
		return mRelativeLayout;
	}
}
