/*
 * Wraps three ways to start background work for "com.startapp": Thread.start, AsyncTask.execute
 * and Executor.execute. Unlike the gating bridges, these never block anything: each logs, sends a
 * report through ThreadBridge, then runs the real call. The report goes out before the work
 * starts, so it is sent even if the start or execute call then throws.
 */
package com.safedk.android.internal.partials;

import android.os.AsyncTask;

import com.safedk.android.utils.Logger;

import java.util.concurrent.Executor;

@SuppressWarnings({"WeakerAccess", "unused"})
public class StartAppThreadBridge {


    public static void threadStart(Thread targetInstance) {

        Logger.d("StartAppThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/StartAppThreadBridge;->threadStart(Ljava/lang/Thread;)V");

        ThreadBridge.sendThreadReport("com.startapp");

        targetInstance.start();

    }


    // AsyncTask.execute returns the same task, handed back here as AsyncTask<Object, Object,
    // Object>.
    public static AsyncTask<Object, Object, Object> asyncTaskExecute(AsyncTask targetInstance, Object... params) {

        Logger.d("StartAppThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/StartAppThreadBridge;->asyncTaskExecute(Landroid/os/AsyncTask;[Ljava/lang/Object;)Landroid/os/AsyncTask;");

        ThreadBridge.sendThreadReport("com.startapp");

        return targetInstance.execute(params);

    }


    public static void executorExecute(Executor targetInstance, Runnable runnable) {

        Logger.d("StartAppThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/StartAppThreadBridge;->executorExecute(Ljava/util/concurrent/Executor;Ljava/lang/Runnable;)V");

        ThreadBridge.sendThreadReport("com.startapp");

        targetInstance.execute(runnable);

    }


}
