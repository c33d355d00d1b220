/*
 * Times a session from FlurrySessionEvent notifications delivered through kx: one event records
 * the source and start times, another adds wall time since mb's timestamp to e, another stores the
 * session length in d, and the last unsubscribes. The two strings and a ten-entry attribute map
 * sit behind the instance lock.
 */
package com.flurry.sdk;

import android.os.SystemClock;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class km {
    private static String f = null;
    /**
     * Weakly holds the event source whose events are accepted; while this is null, events from any
     * source pass.
     */
    WeakReference<lz> a_4;
    private String i;
    private String j;
    public volatile long b = 0L;
    public volatile long c = 0L;
    /**
     * Session length in milliseconds, -1 until the third event case sets it.
     */
    public volatile long d = -1L;
    public volatile long e = 0L;
    private final kw<ma> g = new kw() {
        @Override
        public final void a(kv object) {
            ma event = (ma) object;
            if (km.this.a_4 == null || event.b == km.this.a_4.get()) {
                // The ma.a constant in event.c picks the case through km$4's table at index c
                // minus one.
                switch (km$4.a_4[event.c - 1]) {
                    case 1:
                        {
                            km owner = km.this;
                            lz source = event.b;
                            event.a.get();
                            owner.a_4 = new WeakReference<>(source);
                            owner.b = System.currentTimeMillis();
                            owner.c = SystemClock.elapsedRealtime();
                            kn.a().b(new km$3(owner));
                            break;
                        }
                    case 2:
                        {
                            km owner = km.this;
                            event.a.get();
                            owner.a();
                            break;
                        }
                    case 3:
                        {
                            km owner = km.this;
                            event.a.get();
                            // Measured on the elapsed-since-boot clock, so wall-clock changes do
                            // not affect it; for example, c = 5000 and a current reading of 65000
                            // give d = 60000.
                            owner.d = SystemClock.elapsedRealtime() - owner.c;
                            break;
                        }
                    case 4:
                        kx.a().b("com.flurry.android.sdk.FlurrySessionEvent", km.this.g);
                        km.b();
                        break;
                    default:
                        break;
                }
            }
        }
    };
    private volatile long h = 0L;
    private Map<String, String> k;

    static {
        Logger.d("FlurryAnalytics|SafeDK: Execution> Lcom/flurry/sdk/km;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.flurry")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.flurry", "Lcom/flurry/sdk/km;-><clinit>()V");
            safedk_km_clinit_e309aeb399dc010e0d1c855bbfc4d1b5();
            instance.stopMeasure("Lcom/flurry/sdk/km;-><clinit>()V");
        }
    }

    static void safedk_km_clinit_e309aeb399dc010e0d1c855bbfc4d1b5() {
        f = km.class.getSimpleName();
    }

    public km() {
        kx.a().a("com.flurry.android.sdk.FlurrySessionEvent", g);
        // Insertion-ordered map that drops its oldest entry once an eleventh distinct key is
        // added; putting an existing key again replaces the value without changing order or size.
        k = new LinkedHashMap<String, String>() {
            @Override
            protected final boolean removeEldestEntry(Map.Entry<String, String> entry) {
                return size() > 10;
            }
        };
    }

    public final synchronized void a() {
        long timestamp = mb.a().a_4;
        // Adds nothing when mb has no positive timestamp; otherwise e grows by now minus that
        // timestamp, so timestamp 1000, now 4000 and a previous e of 200 give e = 3200.
        if (timestamp > 0L) {
            long previous = this.e;
            this.e = System.currentTimeMillis() - timestamp + previous;
        }
    }

    public static void b() {}

    // Returns the elapsed time since c, kept strictly increasing across calls.
    public final synchronized long c() {
        long elapsed = SystemClock.elapsedRealtime() - c;
        // With h = 500, a raw elapsed of 480 or 500 returns 501, while a raw 700 is returned as
        // is.
        if (elapsed <= h) {
            elapsed = h + 1L;
            h = elapsed;
        }
        h = elapsed;
        return h;
    }

    public final synchronized String d() {
        return i;
    }

    public final synchronized void a(String i) {
        this.i = i;
    }

    public final synchronized String e() {
        return j;
    }

    public final synchronized void b(String j) {
        this.j = j;
    }

    public final synchronized void a(String key, String value) {
        k.put(key, value);
    }

    /**
     * Returns the map itself, so later puts through a(String, String) show up through the caller's
     * reference.
     */
    public final synchronized Map<String, String> f() {
        return k;
    }
}
