/*
 * Checks what MainActivity's start sets up and how it handles later lifecycle events. Each test
 * launches through NativeLog.launch, or builds the controller by hand, and reads state from the
 * activity, ServiceManager, DI services and the native call log. tearDown first waits in
 * settlePsdk for the splash to end, then destroys the activity. logAtLaunch records the log length
 * at launch, so settlePsdk counts only calls made since then.
 */
package com.privotec.mpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;

import com.privotec.mobile.acs.services.ConfigurationService;
import com.privotec.mobile.acs.services.UserDataService;
import com.privotec.mobile.acs.services.WebViewService;
import com.privotec.mobile.acs.services.di.DI;
import com.privotec.publishingsdk.core.AppLifeCycleDelegate;
import com.privotec.publishingsdk.core.AppLifeCycleMgr;
import com.privotec.publishingsdk.core.ServiceManager;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The jobs that run from the app's start: MainActivity as its Android host launches it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Null when a test never launched, in which case tearDown does nothing.
	 */
	private ActivityController<MainActivity> app;
	/**
	 * A character offset into the native log, used with substring to see only this launch's calls.
	 */
	private int logAtLaunch;

	@After
	public void tearDown() throws Exception {
		if (app != null) {
			settlePsdk();
			app.pause().stop().destroy();
		}
	}

	/** Lets a started PSDK end its splash, so that none of its work reaches the next test after the release. */
	private void settlePsdk() throws Exception {
		// Waits at most 10 s and only while a ServiceManager exists. It returns once at least one
		// splash was added since launch and as many were done. For example, one added and none
		// done keeps idling, while one and one returns. On timeout it simply falls through.
		long end = System.currentTimeMillis() + 10000;
		while (ServiceManager.instance() != null && System.currentTimeMillis() < end) {
			String since = NativeLog.read().substring(logAtLaunch);
			int added = NativeLog.count(since, "onSplashScreenAdded()");
			if (added > 0 && added == NativeLog.count(since, "onSplashScreenDone()")) {
				return;
			}
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	private MainActivity launch() throws Exception {
		logAtLaunch = NativeLog.read().length();
		app = NativeLog.launch();
		return app.get();
	}

	/** The app's settings from config.json, as ConfigurationService holds them. */
	private static JSONObject config() throws Exception {
		// Reflection yields the service's own JSONObject, so the tests' put calls change the
		// values the activity reads.
		Field field = ConfigurationService.class.getDeclaredField("mConfig");
		field.setAccessible(true);
		return (JSONObject) field.get(service(ConfigurationService.class));
	}

	private static <T> T service(Class<T> type) {
		return DI.getRootInjector().getInstance(type);
	}

	@Test
	public void startWiresServicesAndReachesPsdkReady() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Stored before the launch; the start is expected to remove this key.
		context.getSharedPreferences(UserDataService.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString("LocalNotification_old", "1003").commit();
		int readyBefore = NativeLog.count(NativeLog.PSDK_READY);

		MainActivity activity = launch();

		assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		// Exactly one content observer must be registered on the auto-rotate setting.
		assertEquals(1, shadowOf(activity.getContentResolver())
				.getContentObservers(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION)).size());
		assertNull(service(UserDataService.class).get("LocalNotification_old"));
		assertNotNull(activity.getRelativeLayout().getParent());
		assertNotNull(ServiceManager.instance());
		assertTrue("PSDK ready reaches the game", NativeLog.awaitMore(NativeLog.PSDK_READY, readyBefore, 15000));
	}

	@Test
	public void orientationFollowsConfigurationAndAutoRotate() throws Exception {
		MainActivity activity = launch();
		JSONObject config = config();
		// Four cases cover landscape and portrait with auto-rotate on (1) and off (0); for
		// example, case 0, landscape with rotation 1, expects SENSOR_LANDSCAPE.
		String[] orientations = {"landscape", "landscape", "portrait", "portrait"};
		int[] rotation = {1, 0, 1, 0};
		int[] expected = {ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
				ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT};
		for (int i = 0; i < expected.length; i++) {
			config.put("orientation", orientations[i]);
			Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, rotation[i]);
			// the app hears the setting change through its content observer
			activity.getContentResolver().notifyChange(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), null);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(orientations[i] + " rotation " + rotation[i], expected[i], activity.getRequestedOrientation());
		}
	}

	@Test
	public void backgroundTimeDecidesResumeNewSessionOrRestart() throws Exception {
		logAtLaunch = NativeLog.read().length();
		// Built by hand and not focused yet, so the pause limits can be set before the first
		// window focus starts the PSDK.
		app = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible();
		// The limits are 1 second before a new session and 0.05 minutes, that is 3 seconds, before
		// a restart.
		config().put("pauseSecondsBeforeNewSession", "1").put("pauseMinutesBeforeRestart", "0.05");
		String ready = "PSDKServicesWrapperJni.onPSDKReady()";
		int readyBefore = NativeLog.count(ready);
		app.windowFocusChanged(true);
		assertTrue(NativeLog.awaitMore(ready, readyBefore, 15000));
		AppLifeCycleMgr mgr = ServiceManager.instance().getAppLifeCycleMgr();
		long session = mgr.getSessionNumber();
		String splash = "PSDKServicesWrapperJni.onSplashScreenAdded()";

		// An immediate pause and resume stays within 1 s and must keep the session number.
		app.pause();
		app.resume();
		assertEquals("a short pause resumes the session", session, mgr.getSessionNumber());

		app.pause();
		// 2.1 s is over the 1 s limit but under 3 s, so the resume must start session + 1.
		Thread.sleep(2100);
		// Counted before this resume, so the splash check below accepts any splash shown from here
		// on.
		int splashes = NativeLog.count(splash);
		app.resume();
		assertEquals("over pauseSecondsBeforeNewSession starts a new session", session + 1, mgr.getSessionNumber());

		app.pause();
		// 4.1 s passes the 3 s limit, so the resume restarts: session + 2 and the splash again.
		Thread.sleep(4100);
		app.resume();
		assertEquals("over pauseMinutesBeforeRestart restarts", session + 2, mgr.getSessionNumber());
		assertTrue("a restart shows the splash again", NativeLog.awaitMore(splash, splashes, 5000));
		// The new session number must also be stored under PSDK_SESSION_NUMBER in the preferences
		// named after the package.
		assertEquals(session + 2, RuntimeEnvironment.getApplication()
				.getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), Context.MODE_PRIVATE)
				.getLong("PSDK_SESSION_NUMBER", -1));
	}

	@Test
	public void backButtonGoesToLifecycleDelegatesFirst() throws Exception {
		MainActivity activity = launch();
		// An array so the anonymous delegate reads a value the test changes between the two
		// presses.
		final boolean[] consume = {true};
		ServiceManager.instance().getAppLifeCycleMgr().register(new AppLifeCycleDelegate() {
			@Override
			public boolean onBackPressed() {
				return consume[0];
			}
		});
		// While the delegate returns true, the back press is consumed and the activity keeps
		// running; after it returns false, the activity finishes.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		consume[0] = false;
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void activityResultsGoWhereMainActivitySendsThem() throws Exception {
		MainActivity activity = launch();
		final int[] heard = {0};
		ServiceManager.instance().getAppLifeCycleMgr().register(new AppLifeCycleDelegate() {
			@Override
			public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
				heard[0] = requestCode;
				return true;
			}
		});
		WebViewService webView = service(WebViewService.class);
		// Opening the web view starts WebViewActivity for a result, which the shadow records.
		webView.openWebViewWithUrl("https://example.org", 0, 0, 100, 100, 90, 10, "close.png", "tap.mp3");
		Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(com.privotec.mobile.services.WebViewActivity.class.getName(), opened.getComponent().getClassName());
		// Cleared so that the check after the restart sees only activities that the start itself
		// launches.
		shadowOf(activity).clearNextStartedActivities();

		// code 1: the web view is closed, so the next start sends it no finish request
		shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, null);
		assertEquals(0, heard[0]);
		// After a closed web view, this stop and start must not launch anything.
		app.pause().stop().start();
		assertNull(shadowOf(activity).getNextStartedActivity());

		// other codes: the lifecycle manager's delegates
		Intent other = new Intent("other");
		// Request code 42 is not the web view's, so its result is expected to go to the registered
		// delegate.
		activity.startActivityForResult(other, 42);
		shadowOf(activity).receiveResult(other, Activity.RESULT_CANCELED, null);
		assertEquals(42, heard[0]);
		// Returns the controller to the resumed state before tearDown pauses it.
		app.resume();
	}
}
