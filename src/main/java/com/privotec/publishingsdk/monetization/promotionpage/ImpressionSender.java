/*
 * Sends promotion-page impression pings by fetching each URL on one background thread, so pings go
 * out in the order they were queued and never block the caller. A fetch that gives no result is
 * logged with its response code and is not retried.
 */
package com.privotec.publishingsdk.monetization.promotionpage;

import android.util.Log;

import com.privotec.publishingsdk.core.HttpConnector;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Calls a promotion page's impression URLs, one after another off the calling thread. */
public class ImpressionSender {
	private static final String TAG = ImpressionSender.class.getSimpleName();
	private static ImpressionSender sInstance;

	/**
	 * A single worker shared by every call through the singleton; queued pings run one at a time.
	 */
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	public static synchronized ImpressionSender getInstance() {
		if (sInstance == null) {
			sInstance = new ImpressionSender();
		}
		return sInstance;
	}

	public void sendImpression(final String url) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				HttpConnector connector = new HttpConnector(null);
				if (connector.startDownload(url) == null) {
					Log.e(TAG, "impression not sent (" + connector.getResponseCode() + "): " + url);
				}
			}
		});
	}
}
