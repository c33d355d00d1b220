/*
 * Uploads stored events in the background and retries with a growing delay. a(boolean) posts
 * flushRunnable on a main-looper Handler after a fast or slow delay. When the single-thread
 * executor has nothing queued, the runnable starts an AsyncTask on it that sleeps for any retry
 * delay and then calls sendEvents. sendEvents asks the callback for a JSON payload, sends it, and
 * passes the parsed response array back to the callback. It then either resets the retry state or
 * goes through scheduleRetry, which calls a(boolean) again. retryCount and retryDelayMs are read
 * and written only from tasks running on the executor.
 */
package com.facebook.ads.internal.g;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.facebook.ads.internal.util.w;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.FacebookAudienceNetworkNetworkBridge;
import com.safedk.android.internal.partials.FacebookAudienceNetworkThreadBridge;
import com.safedk.android.utils.Logger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class e {

    private static String TAG = null;

    private static String endpoint = null;

    private final a callback;
    private final ThreadPoolExecutor executor;
    private final ConnectivityManager connectivityManager;
    private final com.facebook.ads.internal.i.a.a eventStore;
    private final Handler handler;
    private final long slowDelay;
    private final long fastDelay;
    /**
     * Set true by a(boolean) and cleared when flushRunnable runs; it is written from both the main
     * thread and the executor thread.
     */
    private volatile boolean scheduled;
    private int retryCount;
    private long retryDelayMs;
    private final Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            scheduled = false;
            // A task already waiting in the queue makes this flush a no-op, so at most one upload
            // waits behind the running one.
            if (executor.getQueue().isEmpty()) {
                FacebookAudienceNetworkThreadBridge.asyncTaskExecuteOnExecutor(new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        // The count is taken before the attempt, so the first attempt sees
                        // retryCount 1; scheduleRetry uses that value to pick the 2000 ms start.
                        retryCount++;
                        if (retryDelayMs > 0) {
                            try {
                                Thread.sleep(retryDelayMs);
                            } catch (InterruptedException e) {
                                // ignore
                            }
                        }
                        sendEvents();
                        return null;
                    }
                }, executor, new Void[0]);
            }
        }
    };

    static {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/g/e;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.facebook.ads")) {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/g/e;-><clinit>()V");
            initStaticFields();
            stats.stopMeasure("Lcom/facebook/ads/internal/g/e;-><clinit>()V");
        }
    }

    public e(final Context context, final a listener) {
        callback = listener;
        // One core thread over an unbounded queue, so uploads run one at a time and in the order
        // they were submitted.
        executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        eventStore = w.b(context);
        handler = new Handler(Looper.getMainLooper());
        // Both delays are read once per instance from com.facebook.ads.internal.h for this
        // context.
        fastDelay = com.facebook.ads.internal.h.e(context);
        slowDelay = com.facebook.ads.internal.h.f(context);
    }

    /**
     * Runs only from the static block, and only when the DexBridge check passes; otherwise TAG and
     * endpoint stay null.
     */
    static void initStaticFields() {
        TAG = e.class.getSimpleName();
        endpoint = com.facebook.ads.internal.server.b.b();
    }

    // A forced request replaces any pending flush; otherwise a flush is only
    // posted while none is pending.
    public void a(boolean scheduled) {
        if (scheduled || !this.scheduled) {
            this.scheduled = true;
            handler.removeCallbacks(flushRunnable);
            postFlush(scheduled ? fastDelay : slowDelay);
        }
    }

    // After three attempts the retry state is reset; otherwise the delay
    // starts at two seconds and doubles with each attempt.
    private void scheduleRetry() {
        if (retryCount >= 3) {
            resetRetryState();
            a(false);
        } else {
            // Trace: a failure at retryCount 1 sets 2000 ms, at 2 it sets 4000 ms, and at 3 the
            // state is cleared and a non-forced slow flush follows.
            if (retryCount == 1) {
                retryDelayMs = 2000;
            } else {
                retryDelayMs = retryDelayMs * 2;
            }

            // The forced flush first waits fastDelay on the handler and then sleeps retryDelayMs
            // on the executor, so the second attempt starts after fastDelay plus 2000 ms.
            a(true);
        }
    }

    private void postFlush(long delay) {
        handler.postDelayed(flushRunnable, delay);
    }

    @WorkerThread
    private void sendEvents() {
        try {
            final NetworkInfo info =
                    FacebookAudienceNetworkNetworkBridge.connectivityManagerGetActiveNetworkInfo(connectivityManager);
            // With no connected or connecting network, a slow flush is posted directly and
            // scheduled stays false; retryCount keeps its increment and no backoff is set.
            if (info == null || !FacebookAudienceNetworkNetworkBridge.networkInfoIsConnectedOrConnecting(info)) {
                postFlush(slowDelay);
                return;
            }

            final JSONObject payload = callback.a();
            // A null payload means there is nothing to send, so the retry state is cleared.
            if (payload == null) {
                resetRetryState();
                return;
            }

            final com.facebook.ads.internal.i.a.p params = new com.facebook.ads.internal.i.a.p();
            params.a("payload", payload.toString());

            final com.facebook.ads.internal.i.a.n response = eventStore.b(endpoint, params);
            final String responseBody = (response != null ? response.e() : null);

            // A null response, an empty body, a non-200 status, a rejected response array and any
            // exception all go to scheduleRetry; only an accepted array resets the state.
            if (TextUtils.isEmpty(responseBody)) {
                scheduleRetry();
            } else if (response.a() != 200) {
                scheduleRetry();
            } else {
                // new JSONArray throws on a body that is not an array, and the catch below turns
                // that into a retry.
                if (!callback.a(new JSONArray(responseBody))) {
                    scheduleRetry();
                } else {
                    resetRetryState();
                }
            }
        } catch (final Exception e) {
            scheduleRetry();
        }
    }

    private void resetRetryState() {
        retryCount = 0;
        retryDelayMs = 0;
        // callback.b() runs only when no other upload task is waiting, so it follows the last
        // queued upload.
        if (executor.getQueue().size() == 0) {
            callback.b();
        }
    }

    /**
     * a() returns the payload or null; a(JSONArray) returns whether the response counts as
     * accepted; b() runs after a reset while the queue is empty.
     */
    interface a {

        JSONObject a();

        boolean a(final JSONArray response);

        void b();
    }
}
