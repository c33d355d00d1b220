/* Stand-in for the SafeDK runtime: the partial thread bridge of the Facebook Audience Network SDK
 * ("com.facebook.ads"), written from its callers (internal/g/e, internal/g/g) in the style of the first
 * commit's StartAppThreadBridge. Each task start is reported through ThreadBridge, then always run. */
package com.safedk.android.internal.partials;

import android.os.AsyncTask;

import com.safedk.android.utils.Logger;

import java.util.concurrent.Executor;

@SuppressWarnings({"WeakerAccess", "unused", "unchecked"})
public class FacebookAudienceNetworkThreadBridge {
    private static final String FACEBOOK_ADS_PACKAGE = "com.facebook.ads";

    public static AsyncTask asyncTaskExecute(AsyncTask targetInstance, Object... params) {
        Logger.d("FacebookAudienceNetworkThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkThreadBridge;->asyncTaskExecute(Landroid/os/AsyncTask;[Ljava/lang/Object;)Landroid/os/AsyncTask;");
        ThreadBridge.sendThreadReport(FACEBOOK_ADS_PACKAGE);
        return targetInstance.execute(params);
    }

    public static AsyncTask asyncTaskExecuteOnExecutor(AsyncTask targetInstance, Executor executor, Object... params) {
        Logger.d("FacebookAudienceNetworkThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkThreadBridge;->asyncTaskExecuteOnExecutor(Landroid/os/AsyncTask;Ljava/util/concurrent/Executor;[Ljava/lang/Object;)Landroid/os/AsyncTask;");
        ThreadBridge.sendThreadReport(FACEBOOK_ADS_PACKAGE);
        return targetInstance.executeOnExecutor(executor, params);
    }
}
