/*
 * Runs the app's start once under Robolectric and narrates each step to stderr with an "[app]"
 * prefix instead of asserting anything. It brings up PsdkEndpoints and loads every top-level
 * section of stubs/remote-config.json into its config server. It then drives MainActivity through
 * create, start, resume and the first window focus, where ServiceManager.instance() is expected to
 * appear. It waits up to 15 s each for the saved configuration file and for a new onPSDKReady
 * call, prints the decor view tree, and tears down the activity before stopping the servers.
 */
package com.privotec.mpandroid;

import android.view.View;
import android.view.ViewGroup;

import com.privotec.publishingsdk.core.ServiceManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.PsdkEndpoints;

/**
 * The README's start command: launches MainActivity under Robolectric (its Android host) with the
 * native stand-in libraries, idles the main looper while the publishing SDK starts, and prints
 * what the app did. The native stand-in prints each call that reaches the game to stderr.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		PsdkEndpoints servers = new PsdkEndpoints();
		// The path is relative to the working directory, and each top-level key becomes one
		// section name on the config server.
		JSONObject configuration = new JSONObject(Files.readString(new File("stubs/remote-config.json").toPath()));
		for (Iterator<String> types = configuration.keys(); types.hasNext();) {
			String type = types.next();
			servers.config().putSection(type, configuration.getJSONObject(type));
		}
		say("stand-in servers up, remote configuration: " + configuration);
		// The log file outlives a run, so the count taken here lets awaitMore below wait only for
		// a ready call made by this launch.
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
		// When no ServiceManager exists, -1 is printed as the session number.
		say("publishing SDK started: " + (sm != null) + ", session " + (sm == null ? -1 : sm.getAppLifeCycleMgr().getSessionNumber()));
		File saved = new File(NativeLog.cacheDir(), "ttpsdk/configuration.json");
		// Polls for up to 15000 ms and prints the saved file's text, or "none" if it never
		// appears.
		say("configuration saved: " + (NativeLog.await(saved::exists, 15000) ? AnalyticsTest.text(saved) : "none"));
		say("waiting for PSDK ready");
		boolean ready = NativeLog.awaitMore("onPSDKReady", readyBefore, 15000);
		say("PSDK ready reached the game: " + ready);
		say("views over the engine frame: " + views(activity.getWindow().getDecorView()));
		say("pause, stop, destroy");
		app.pause().stop().destroy();
		servers.stop();
	}

	/**
	 * Builds a one-line tree by recursion, putting a group's children in brackets after its name;
	 * for example, a group holding two leaf views prints as "Outer [A, B]".
	 */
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
