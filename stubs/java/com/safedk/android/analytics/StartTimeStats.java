/* Stand-in for the SafeDK runtime: start-time statistics of instrumented SDK calls, written from its callers.
 * startMeasure/stopMeasure pairs match by dex signature and may nest; each thread keeps its own stack of open
 * measurements. A stop logs the elapsed time; a stop with no matching start is ignored. */
package com.safedk.android.analytics;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

import com.safedk.android.utils.Logger;

public class StartTimeStats {
    private static final StartTimeStats INSTANCE = new StartTimeStats();

    private final ThreadLocal<Deque<Measure>> open = new ThreadLocal<Deque<Measure>>() {
        @Override
        protected Deque<Measure> initialValue() {
            return new ArrayDeque<>();
        }
    };

    private static final class Measure {
        final String sdk;
        final String signature;
        final long start;

        Measure(String sdk, String signature, long start) {
            this.sdk = sdk;
            this.signature = signature;
            this.start = start;
        }
    }

    public static StartTimeStats getInstance() {
        return INSTANCE;
    }

    public void startMeasure(String sdkPackage, String signature) {
        open.get().push(new Measure(sdkPackage, signature, System.nanoTime()));
    }

    public void stopMeasure(String signature) {
        long now = System.nanoTime();
        // The innermost open measurement with this signature closes; inner ones left open by an exception go with it.
        Deque<Measure> stack = open.get();
        Iterator<Measure> it = stack.iterator();
        while (it.hasNext()) {
            Measure m = it.next();
            if (m.signature != null && m.signature.equals(signature)) {
                while (stack.peek() != m) {
                    stack.pop();
                }
                stack.pop();
                Logger.d("StartTimeStats", m.sdk + " " + signature + " took " + (now - m.start) / 1000 + " us");
                return;
            }
        }
    }
}
