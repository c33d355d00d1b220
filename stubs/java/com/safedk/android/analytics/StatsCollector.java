/* Stand-in for the SafeDK runtime: collects stats events, written from its callers (CrashReporter,
 * ANRReporter). Events wait in memory (at most SafeDKConfiguration.DEFAULT_MAXIMUM_STATS_SET_SIZE, the oldest
 * dropped first); when the app goes to the background they are appended, one JSON object a line, to the file
 * "safedk_events" in the app's files directory. */
package com.safedk.android.analytics;

import android.content.Context;

import com.safedk.android.SafeDK;
import com.safedk.android.analytics.events.StatsEvent;
import com.safedk.android.internal.SafeDKConfiguration;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class StatsCollector {
    private static final String TAG = "StatsCollector";
    private static final String EVENTS_FILE = "safedk_events";
    private static final StatsCollector INSTANCE = new StatsCollector();

    private final Deque<StatsEvent> pending = new ArrayDeque<>();

    public static StatsCollector getInstance() {
        return INSTANCE;
    }

    public synchronized void addStatsEvent(StatsEvent event) {
        if (pending.size() >= SafeDKConfiguration.DEFAULT_MAXIMUM_STATS_SET_SIZE) {
            pending.removeFirst();
        }
        pending.addLast(event);
        Logger.d(TAG, "Event added, " + pending.size() + " pending");
    }

    /** Writes the pending events out; they stay pending if there is no application or the write fails. */
    public void onBackground() {
        Context context = SafeDK.getInstance().getApplicationContext();
        List<StatsEvent> events;
        synchronized (this) {
            if (context == null || pending.isEmpty()) {
                return;
            }
            events = new ArrayList<>(pending);
            pending.clear();
        }
        try (Writer out = new OutputStreamWriter(
                new FileOutputStream(new File(context.getFilesDir(), EVENTS_FILE), true), StandardCharsets.UTF_8)) {
            for (StatsEvent event : events) {
                out.write(event.toJSON().toString());
                out.write('\n');
            }
            Logger.d(TAG, "Stored " + events.size() + " events");
        } catch (Exception e) {
            Logger.e(TAG, "Failed to store events", e);
            synchronized (this) {
                for (int i = events.size() - 1; i >= 0; i--) {
                    pending.addFirst(events.get(i));
                }
            }
        }
    }
}
