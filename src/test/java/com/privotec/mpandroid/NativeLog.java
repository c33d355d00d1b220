package com.privotec.mpandroid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** Reads what the native stand-in (stubs/native/game.c) wrote to $GAME_STUB_LOG, and waits for it. */
final class NativeLog {
	private static final File LOG = new File(System.getenv("GAME_STUB_LOG"));

	private NativeLog() {
	}

	static String read() throws Exception {
		return LOG.exists() ? new String(Files.readAllBytes(LOG.toPath()), StandardCharsets.UTF_8) : "";
	}

	/** Idles the main looper (background threads go on meanwhile) until the native side saw {@code call}. */
	static boolean awaitCall(String call, long timeoutMillis) throws Exception {
		int seen = count(read(), call);
		return awaitMore(call, seen, timeoutMillis);
	}

	static boolean awaitMore(String call, int seenBefore, long timeoutMillis) throws Exception {
		long end = System.nanoTime() + timeoutMillis * 1_000_000L;
		while (System.nanoTime() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (count(read(), call) > seenBefore) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	static int count(String text, String call) {
		int n = 0;
		for (int i = text.indexOf(call); i >= 0; i = text.indexOf(call, i + 1)) {
			n++;
		}
		return n;
	}
}
