/*
 * Runs a metadata request when an intent is handled, but only while the com.startapp SDK is
 * enabled. It reads an app id and a dev id through e.a and builds AdPreferences from them. It then
 * creates an anonymous subclass of a whose c() fills and sends a MetaDataRequest, and whose
 * a(Boolean) calls b_2.b. It starts that object with task.a() and keeps it in a static field. The
 * handling is bracketed by StartTimeStats start and stop measures.
 */
package com.startapp.android.publish.common.metaData;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.startapp.android.publish.adsCommon.b_2;
import com.startapp.android.publish.common.Constants;
import com.startapp.android.publish.common.a.d;
import com.startapp.android.publish.common.commonUtils.i;
import com.startapp.android.publish.common.e;
import com.startapp.android.publish.common.model.AdPreferences;

import java.net.UnknownHostException;

public class PeriodicMetaDataService extends IntentService {
	
	/**
	 * Static, so it holds the task from the most recent onHandleIntent call and is replaced on
	 * each one.
	 */
	private static a task;

	/**
	 * Android creates services through a public no-argument constructor. The measure is stopped
	 * only after the whole delegation chain has finished.
	 */
	public PeriodicMetaDataService() {
		this(logExecution("StartApp|SafeDK: Execution> Lcom/startapp/android/publish/common/metaData/PeriodicMetaDataService;-><init>()V"));
		StartTimeStats.getInstance().stopMeasure("Lcom/startapp/android/publish/common/metaData/PeriodicMetaDataService;-><init>()V");
	}

	private PeriodicMetaDataService(StartTimeStats stats) {
		// IntentService uses this name for its worker thread.
		super(serviceName());
	}

	// SafeDK hooks, evaluated before the superclass constructor runs
	private static StartTimeStats logExecution(String line) {
		Logger.d(line);
		return StartTimeStats.getInstance();
	}

	private static String serviceName() {
		Logger.d("StartApp|SafeDK: Execution> Lcom/startapp/android/publish/common/metaData/PeriodicMetaDataService;-><init>()V");
		// The service name is the same whether or not the SDK is enabled
		DexBridge.startMeasureIfSDKEnabled("com.startapp|Lcom/startapp/android/publish/common/metaData/PeriodicMetaDataService;-><init>()V");
		return "PeriodicMetaDataService";
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.d("StartApp|SafeDK: Execution> Lcom/startapp/android/publish/common/metaData/PeriodicMetaDataService;->onHandleIntent(Landroid/content/Intent;)V");
	    // Returns before startMeasure is called, so a disabled SDK leaves no open measure to stop.
	    if (!DexBridge.isSDKEnabled("com.startapp")) {
		    stopSelf();
		    return;
	    }
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.startapp", "Lcom/startapp/android/publish/common/metaData/PeriodicMetaDataService;->onHandleIntent(Landroid/content/Intent;)V");
		i.a(3, "MetaData intent onHandleIntent");

		// The appId falls back to an empty string while devId falls back to null, and both go into
		// AdPreferences unchanged.
		String appId = e.a(getApplicationContext(), "shared_prefs_appId", "");
		String devId = e.a(getApplicationContext(), "shared_prefs_devId", (String) null);
		// These locals are final because the anonymous class below captures them.
		final Context app = getApplicationContext();
		final AdPreferences adPreferences = new AdPreferences(devId,appId);
		task = new a(app,adPreferences,MetaDataRequest.a.e) {
			@Override
			protected Boolean c() {
				System.out.println("PeriodicService do in background");
				i.a(3, "MetaData intent do InBackground");
				MetaDataRequest mdReq = new MetaDataRequest(app, MetaDataRequest.a.e);
				try {
					mdReq.fillApplicationDetails(app,adPreferences);
					i.a(3, "Networking MetaData");
					com.startapp.android.publish.common.c.c.a(app, Constants.a(Constants.ApiType.METADATA), mdReq, null);
				} catch (Exception e) {
					i.a(6, "Unable to handle GetMetaData command!", e);
					// For example, an UnknownHostException whose message contains
					// init.startappexchange.com is only logged, while a SocketTimeoutException is
					// also reported through d.a.
					if (!(e instanceof UnknownHostException && e.getMessage().contains("init.startappexchange.com"))) {
						d.a(app, com.startapp.android.publish.common.a.b.a.b, "PeriodicMetaDataService.doInBackground - MetaData request failed", e.getMessage(), "");
					}
					return false;
				}
				// True is returned only when both fillApplicationDetails and the send finish
				// without throwing.
				return true;
			}
			
			@Override
			protected void a(Boolean result) {
				i.a(3, "MetaData intent onPostExecute");
				// The result is ignored here, so b_2.b runs whether the request succeeded or
				// failed.
				b_2.b(PeriodicMetaDataService.this.getApplicationContext());
			}
		};
		task.a();
		// The measure covers the handling up to the point where task.a() returns.
		stats.stopMeasure("Lcom/startapp/android/publish/common/metaData/PeriodicMetaDataService;->onHandleIntent(Landroid/content/Intent;)V");
	}
}
