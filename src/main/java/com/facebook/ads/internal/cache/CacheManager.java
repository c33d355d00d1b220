/*
 * Collects cache jobs and runs them as one batch off the calling thread. Callers queue
 * resource-file jobs or server prefetch jobs, then call runQueuedTasks. That call snapshots and
 * clears the queue, runs every job on a shared pool, waits for the jobs and posts the listener's
 * callback through the Handler. getCachedUrl asks the shared server manager for a proxy URL.
 * Because the Handler binds to the constructing thread, the batch-complete callback always returns
 * to that thread.
 */
package com.facebook.ads.internal.cache;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.facebook.ads.internal.cache.a;
import com.facebook.ads.internal.cache.c;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CacheManager {
    private final c fileCache;
    private final CacheServerManager cacheServer;
    private final List<Callable<Boolean>> pendingTasks;
    /**
     * Created without a Looper argument, so it binds to the constructing thread's looper. That
     * thread must have a looper, and the batch-complete callback runs on it.
     */
    private final Handler handler = new Handler();
    private final ExecutorService executor = newExecutor();

    /**
     * A fixed pool of 10 threads over an unbounded queue: extra jobs wait instead of being
     * rejected. Core-thread timeout lets all 10 threads exit after 60 seconds idle.
     */
    private static ExecutorService newExecutor() {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(10, 10, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    /**
     * Stays null unless the static block below finds the SDK enabled; it is used as the log tag.
     */
    private static String tag = null;

    // SafeDK instrumentation: the tag is only initialized when the SDK is enabled
    static {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/c/b;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.facebook.ads")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/c/b;-><clinit>()V");
            initTag();
            instance.stopMeasure("Lcom/facebook/ads/internal/c/b;-><clinit>()V");
        }
    }

    public CacheManager(Context context) {
        this.fileCache = c.a(context);
        this.cacheServer = CacheServerManager.getInstance(context);
        this.pendingTasks = new ArrayList();
    }

    static void initTag() {
        tag = CacheManager.class.getSimpleName();
    }

    public void runQueuedTasks(final a listener) {
        // The clear at the end of this method empties only the live list, not this copy. Jobs
        // queued after this call therefore go into the next batch.
        final ArrayList arrayList = new ArrayList(this.pendingTasks);
        this.executor.submit(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                List<Future> arrayList2 = new ArrayList(arrayList.size());
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    // The waiting task itself holds one of the 10 pool threads, so at most 9 of
                    // this batch's jobs run beside it at once.
                    arrayList2.add(CacheManager.this.executor.submit((Callable) it.next()));
                }
                try {
                    // Waits on futures in queue order. The first failure or interrupt ends the
                    // wait and leaves later jobs unawaited, but the listener is still notified
                    // below.
                    for (Future future : arrayList2) {
                        future.get();
                    }
                } catch (InterruptedException e) {
                    Log.e(CacheManager.tag, "Exception while executing cache downloads.", e);
                } catch (ExecutionException e2) {
                    Log.e(CacheManager.tag, "Exception while executing cache downloads.", e2);
                }
                // Reached after success or a caught error, so the listener fires once per call,
                // even for an empty queue.
                CacheManager.this.handler.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        listener.a();
                    }
                });
            }
        });
        this.pendingTasks.clear();
    }

    public void queueResourceCache(String url) {
        this.pendingTasks.add(new ResourceCacheTask(url));
    }

    public void queueServerCache(String key) {
        this.pendingTasks.add(new ServerCacheTask(key));
    }

    /**
     * Returns whatever the server manager gives, which is null when the server isn't ready within
     * its wait.
     */
    public String getCachedUrl(String url) {
        return this.cacheServer.getProxyUrl(url);
    }

    private class ServerCacheTask implements Callable<Boolean> {
        private final String url;

        public ServerCacheTask(String key) {
            this.url = key;
        }

        @Override // java.util.concurrent.Callable
        public Boolean call() {
            return cache();
        }

        /**
         * Returns true whatever prefetch did, so the Boolean carries no outcome.
         */
        public Boolean cache() {
            CacheManager.this.cacheServer.prefetch(this.url);
            return true;
        }
    }

    private class ResourceCacheTask implements Callable<Boolean> {
        private final String url;

        public ResourceCacheTask(String key) {
            this.url = key;
        }

        @Override // java.util.concurrent.Callable
        public Boolean call() {
            return cache();
        }

        public Boolean cache() {
            CacheManager.this.fileCache.a(this.url);
            return true;
        }
    }
}
