package com.privotec.mpandroid;

import android.view.View;
import android.view.ViewGroup;

import com.privotec.publishingsdk.core.ServiceManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's start command: launches MainActivity under Robolectric (its Android host) with the
 * native stand-in libraries, idles the main looper while the publishing SDK starts, and prints
 * what the app did. The native stand-in prints each call that reaches the game to stderr.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		int readyBefore = NativeLog.count("onPSDKReady");
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class);
		say("create");
		app.create();
		say("start");
		app.start();
		say("resume");
		app.resume().visible();
		MainActivity activity = app.get();
		say("requested orientation " + activity.getRequestedOrientation());
		say("first window focus");
		app.windowFocusChanged(true);
		say("relative layout over the engine frame: " + (activity.getRelativeLayout() != null
				&& activity.getRelativeLayout().getParent() != null));
		ServiceManager sm = ServiceManager.instance();
		say("publishing SDK started: " + (sm != null) + ", session " + (sm == null ? -1 : sm.getAppLifeCycleMgr().getSessionNumber()));
		say("waiting for PSDK ready");
		boolean ready = NativeLog.awaitMore("onPSDKReady", readyBefore, 15000);
		say("PSDK ready reached the game: " + ready);
		say("views over the engine frame: " + views(activity.getWindow().getDecorView()));
		say("pause, stop, destroy");
		app.pause().stop().destroy();
	}

	private static String views(View view) {
		StringBuilder names = new StringBuilder(view.getClass().getSimpleName());
		if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
			names.append(" [");
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				names.append(i > 0 ? ", " : "").append(views(((ViewGroup) view).getChildAt(i)));
			}
			names.append("]");
		}
		return names.toString();
	}

	private static void say(String what) {
		System.err.println("[app] " + what);
	}
}
