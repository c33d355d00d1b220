/* Stand-in for the SafeDK runtime: the stats uploader's listener registry, written from its caller
 * (BrandSafetyReporter). The stand-in uploads nothing (StatsCollector keeps events in a file instead), so no
 * server answer ever reaches the registered listeners. */
package com.safedk.android.analytics;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StatsReporter {
    private static final Set<IStatsResponseListener> listeners =
            Collections.newSetFromMap(new ConcurrentHashMap<IStatsResponseListener, Boolean>());

    public static void registerListener(IStatsResponseListener listener) {
        listeners.add(listener);
    }
}
