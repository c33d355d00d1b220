package com.privotec.mpandroid;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The tests' shared helpers: what the native stand-in (stubs/native/game.c) wrote to $GAME_STUB_LOG and the
 * waits for it, the configuration a previous run kept, and the app's launch.
 */
final class NativeLog {
	static final String PSDK_READY = "PSDKServicesWrapperJni.onPSDKReady()";
	/**
	 * GAME_STUB_LOG must be set: with no value the File constructor gets null and this class fails
	 * to load.
	 */
	private static final File LOG = new File(System.getenv("GAME_STUB_LOG"));

	private NativeLog() {
	}

	static String read() throws Exception {
		// A log the native side has not written yet reads as empty, so every count starts at zero.
		return LOG.exists() ? new String(Files.readAllBytes(LOG.toPath()), StandardCharsets.UTF_8) : "";
	}

	/** Idles the main looper (background threads go on meanwhile) until the native side saw {@code call}. */
	static boolean awaitCall(String call, long timeoutMillis) throws Exception {
		// Calls already in the log, including those from earlier tests, don't count; only a new
		// one ends the wait.
		int seen = count(read(), call);
		return awaitMore(call, seen, timeoutMillis);
	}

	static boolean awaitMore(String call, int seenBefore, long timeoutMillis) throws Exception {
		return poll(() -> count(read(), call) > seenBefore, timeoutMillis, 100);
	}

	/** Idles the main looper (other threads go on) until the condition holds or the time is up. */
	static boolean await(Callable<Boolean> condition, long timeoutMillis) throws Exception {
		return poll(condition, timeoutMillis, 50);
	}

	private static boolean poll(Callable<Boolean> condition, long timeoutMillis, long idleMillis) throws Exception {
		// nanoTime keeps the deadline apart from wall-clock changes; for example, 15000 ms becomes
		// 15_000_000_000 ns.
		long end = System.nanoTime() + timeoutMillis * 1_000_000L;
		while (System.nanoTime() < end) {
			// Runs the tasks posted to the main looper, then checks; the sleep below lets
			// background threads move before the next round.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(idleMillis));
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** How often the native side saw {@code call} so far. */
	static int count(String call) throws Exception {
		return count(read(), call);
	}

	static int count(String text, String call) {
		int n = 0;
		// Searching again from i + 1 also counts overlapping matches.
		for (int i = text.indexOf(call); i >= 0; i = text.indexOf(call, i + 1)) {
			n++;
		}
		return n;
	}

	/** The cache directory the PSDK keeps its files in (PublishingSDKAppInfo.getCacheDir). */
	static File cacheDir() {
		Context context = RuntimeEnvironment.getApplication();
		// Falls back to the internal cache when there is no external cache directory.
		return context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
	}

	static void write(File file, String text) throws Exception {
		// Files.write does not create directories, so the parents are made first.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** The configuration a previous run kept from a fetch, which the app's start falls back to. */
	static void cacheConfiguration(JSONObject configuration) throws Exception {
		write(new File(cacheDir(), "ttpsdk/configuration.json"), configuration.toString());
	}

	/** MainActivity as its Android host starts it, up to its first window focus (where the publishing SDK starts). */
	static ActivityController<MainActivity> launch() {
		return Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().windowFocusChanged(true);
	}

	/** {@link #launch}, up to PSDK ready reaching the game; an app that never gets there is torn down. */
	static ActivityController<MainActivity> launchToReady() throws Exception {
		// Counted before the launch, so a ready that an earlier test left in the log doesn't
		// count.
		int ready = count(PSDK_READY);
		ActivityController<MainActivity> app = launch();
		if (!awaitMore(PSDK_READY, ready, 15000)) {
			// The caller never gets this controller, so it has to be torn down here.
			app.pause().stop().destroy();
			throw new AssertionError("PSDK ready never reached the game");
		}
		return app;
	}
}
