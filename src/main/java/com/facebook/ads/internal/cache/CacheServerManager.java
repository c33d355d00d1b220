/*
 * Holds one process-wide server object of type f and builds it in the background. The first
 * getInstance call creates the manager with the application context, which starts building f on
 * its own single-thread executor. prefetch and getProxyUrl each wait up to 500 ms for that build
 * before using the result. When the build is unfinished or has failed, prefetch does nothing and
 * getProxyUrl returns null.
 */
package com.facebook.ads.internal.cache;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.ads.internal.i.b.f;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class CacheServerManager {
    private static CacheServerManager instance;
    private final Future<f> serverFuture;
    private static String tag = null;

    // SafeDK instrumentation: the tag is only initialized when the SDK is enabled
    static {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/c/d;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.facebook.ads")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/c/d;-><clinit>()V");
            initTag();
            startTimeStats.stopMeasure("Lcom/facebook/ads/internal/c/d;-><clinit>()V");
        }
    }

    private CacheServerManager(final Context context) {
        this.serverFuture = Executors.newSingleThreadExecutor().submit(new Callable<f>() {
            public f createServer() {
                return new f(context);
            }

            @Override // java.util.concurrent.Callable
            public f call() {
                return createServer();
            }
        });
    }

    /**
     * Double-checked creation locks on the application context, so callers passing different
     * Activity contexts share one lock and one instance. The context passed on later calls is
     * ignored.
     */
    public static CacheServerManager getInstance(Context context) {
        if (instance == null) {
            Context context2 = context.getApplicationContext();
            synchronized (context2) {
                if (instance == null) {
                    instance = new CacheServerManager(context2);
                }
            }
        }
        return instance;
    }

    @Nullable
    private f awaitServer() {
        try {
            // Each call waits up to 500 ms from its own start. A call made 0.2 s into a 2 s build
            // times out and returns null. Once the build finishes, get returns at once, and a
            // build that threw yields null on every call.
            return this.serverFuture.get(500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Log.e(tag, "Timed out waiting for cache server.", e);
            return null;
        } catch (ExecutionException e2) {
            Log.e(tag, "Timed out waiting for cache server.", e2);
            return null;
        } catch (TimeoutException e3) {
            Log.e(tag, "Timed out waiting for cache server.", e3);
            return null;
        }
    }

    static void initTag() {
        tag = CacheServerManager.class.getSimpleName();
    }

    public void prefetch(String url) {
        f server = awaitServer();
        if (server != null) {
            server.a(url);
        }
    }

    @Nullable
    public String getProxyUrl(String url) {
        f server = awaitServer();
        // Callers get null, not the original URL, when the server wasn't available in time.
        if (server == null) {
            return null;
        }
        return server.b(url);
    }
}
