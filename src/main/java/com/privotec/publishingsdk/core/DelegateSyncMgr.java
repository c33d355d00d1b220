/*
 * Relays callbacks from the PSDK's services to the app's location, configuration, startup and
 * web-view delegates through one shared FIFO list that a single daemon worker drains. The list is
 * also the lock and the monitor: posting, withdrawing, clearing and the pause and resume flag all
 * change under it, and the worker waits on it. onPaused and onResume switch the worker between
 * waiting and running. The worker is started by the first post and dropped by onDestroy, after
 * which the next post starts a new one.
 */
package com.privotec.publishingsdk.core;

import android.util.Log;

import com.privotec.publishingsdk.services.ConfigurationDelegate;
import com.privotec.publishingsdk.services.LocationMgrDelegate;
import com.privotec.publishingsdk.services.WebViewDelegate;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Stands between the PSDK and the app's delegates. Calls to the app are queued and handed on, in
 * order, by one worker thread; while the app is in the background (paused) they are held and
 * handed on when it resumes. A call still waiting can be withdrawn (removeMethodCall), and a new
 * session drops what the previous one left waiting.
 *
 * onConfigurationReady is the exception: it reaches the app's StartupDelegate at once, on the
 * caller's thread, and returns only when the app has handled it.
 */
public class DelegateSyncMgr extends AppLifeCycleDelegate implements StartupDelegate, LocationMgrDelegate, ConfigurationDelegate {
	private static final String TAG = DelegateSyncMgr.class.getSimpleName();

	/**
	 * These tags and the method names passed to post are the key removeMethodCall matches on, so a
	 * caller must use the same strings to withdraw a call.
	 */
	private static final String STARTUP_DELEGATE = "StartupDelegate";
	private static final String LOCATION_MGR_DELEGATE = "LocationMgrDelegate";
	private static final String CONFIGURATION_DELEGATE = "ConfigurationDelegate";
	private static final String WEB_VIEW_DELEGATE = "WebViewDelegate";

	private final StartupDelegate mStartupDelegate;
	private final LocationMgrDelegate mLocationMgrDelegate;
	private final ConfigurationDelegate mConfigurationDelegate;
	private final WebViewDelegate mWebViewDelegate;

	private final LinkedList<MethodCall> mPendingCalls = new LinkedList<MethodCall>();
	/**
	 * Guarded by mPendingCalls. True from onPaused until onResume; while it is set, the worker
	 * keeps waiting even when calls are queued.
	 */
	private boolean mHeld = false;
	/**
	 * Null until the first post and again after onDestroy. Whenever post finds it null, it starts
	 * a new worker.
	 */
	private Thread mWorker;

	/**
	 * One queued delegate call. The arg is the location for LocationMgrDelegate calls and null for
	 * the others; the Runnable holds the real arguments.
	 */
	private static class MethodCall {
		final String iface;
		final String method;
		final String arg;
		final Runnable call;

		MethodCall(String iface, String method, String arg, Runnable call) {
			this.iface = iface;
			this.method = method;
			this.arg = arg;
			this.call = call;
		}
	}

	public DelegateSyncMgr(StartupDelegate startupDelegate, LocationMgrDelegate locationMgrDelegate,
			ConfigurationDelegate configurationDelegate, WebViewDelegate webViewDelegate) {
		mStartupDelegate = startupDelegate;
		mLocationMgrDelegate = locationMgrDelegate;
		mConfigurationDelegate = configurationDelegate;
		mWebViewDelegate = webViewDelegate;
	}

	/** Withdraws every waiting call of that delegate interface, method and argument. */
	public void removeMethodCall(String iface, String method, String arg) {
		synchronized (mPendingCalls) {
			Iterator<MethodCall> it = mPendingCalls.iterator();
			while (it.hasNext()) {
				MethodCall call = it.next();
				if (call.iface.equals(iface) && call.method.equals(method)
						&& (call.arg == null ? arg == null : call.arg.equals(arg))) {
					it.remove();
				}
			}
		}
	}

	/** A new session starts: calls still waiting from the previous one are dropped. */
	public void startNewSession() {
		synchronized (mPendingCalls) {
			if (!mPendingCalls.isEmpty()) {
				Log.d(TAG, "new session, dropping " + mPendingCalls.size() + " waiting delegate calls");
				mPendingCalls.clear();
			}
		}
	}

	@Override
	public void onPaused() {
		synchronized (mPendingCalls) {
			// This only holds the calls not yet taken. A call the worker has already removed still
			// runs.
			mHeld = true;
		}
	}

	@Override
	public void onResume(AppLifeCycleResumeState resumeState) {
		synchronized (mPendingCalls) {
			mHeld = false;
			// Wakes a worker blocked in wait so it can deliver what piled up during the pause.
			mPendingCalls.notifyAll();
		}
	}

	/** The app is going away: waiting calls are dropped and the worker ends. */
	@Override
	public void onDestroy() {
		synchronized (mPendingCalls) {
			mPendingCalls.clear();
			if (mWorker != null) {
				// The interrupt ends the worker's wait. If it is running a call at that moment,
				// its next wait throws, and it returns.
				mWorker.interrupt();
				mWorker = null;
			}
		}
	}

	// StartupDelegate

	@Override
	public void onPSDKReady() {
		if (mStartupDelegate == null)
			return;
		post(STARTUP_DELEGATE, "onPSDKReady", null, new Runnable() {
			@Override
			public void run() {
				mStartupDelegate.onPSDKReady();
			}
		});
	}

	@Override
	public void onConfigurationReady() {
		if (mStartupDelegate != null) {
			mStartupDelegate.onConfigurationReady();
		}
	}

	// ConfigurationDelegate

	@Override
	public void onConfigurationLoaded() {
		if (mConfigurationDelegate == null)
			return;
		post(CONFIGURATION_DELEGATE, "onConfigurationLoaded", null, new Runnable() {
			@Override
			public void run() {
				mConfigurationDelegate.onConfigurationLoaded();
			}
		});
	}

	// LocationMgrDelegate

	@Override
	public void onLocationLoaded(final String location, final long sourceAttributes) {
		if (mLocationMgrDelegate == null)
			return;
		// The location goes in as the arg, so a waiting callback can be withdrawn for one location
		// alone.
		post(LOCATION_MGR_DELEGATE, "onLocationLoaded", location, new Runnable() {
			@Override
			public void run() {
				mLocationMgrDelegate.onLocationLoaded(location, sourceAttributes);
			}
		});
	}

	@Override
	public void onLocationFailed(final String location, final PublishingSDKErrors error) {
		if (mLocationMgrDelegate == null)
			return;
		post(LOCATION_MGR_DELEGATE, "onLocationFailed", location, new Runnable() {
			@Override
			public void run() {
				mLocationMgrDelegate.onLocationFailed(location, error);
			}
		});
	}

	@Override
	public void onShown(final String location, final long sourceAttributes) {
		if (mLocationMgrDelegate == null)
			return;
		post(LOCATION_MGR_DELEGATE, "onShown", location, new Runnable() {
			@Override
			public void run() {
				mLocationMgrDelegate.onShown(location, sourceAttributes);
			}
		});
	}

	@Override
	public void onClosed(final String location, final long sourceAttributes) {
		if (mLocationMgrDelegate == null)
			return;
		post(LOCATION_MGR_DELEGATE, "onClosed", location, new Runnable() {
			@Override
			public void run() {
				mLocationMgrDelegate.onClosed(location, sourceAttributes);
			}
		});
	}

	@Override
	public void onShowFailed(final String location, final long sourceAttributes) {
		if (mLocationMgrDelegate == null)
			return;
		post(LOCATION_MGR_DELEGATE, "onShowFailed", location, new Runnable() {
			@Override
			public void run() {
				mLocationMgrDelegate.onShowFailed(location, sourceAttributes);
			}
		});
	}

	// WebViewDelegate

	public void onStartAnimationEnded() {
		if (mWebViewDelegate == null)
			return;
		post(WEB_VIEW_DELEGATE, "onStartAnimationEnded", null, new Runnable() {
			@Override
			public void run() {
				mWebViewDelegate.onStartAnimationEnded();
			}
		});
	}

	private void post(String iface, String method, String arg, Runnable call) {
		synchronized (mPendingCalls) {
			mPendingCalls.add(new MethodCall(iface, method, arg, call));
			if (mWorker == null) {
				mWorker = new Thread(new Runnable() {
					@Override
					public void run() {
						deliver();
					}
				}, "PSDK-DelegateSync");
				// As a daemon, the worker does not keep the process alive.
				mWorker.setDaemon(true);
				mWorker.start();
			}
			// The wake-up comes after the add, so the worker sees the new call. If mHeld is set,
			// the worker checks it and goes back to waiting.
			mPendingCalls.notifyAll();
		}
	}

	private void deliver() {
		while (true) {
			MethodCall next;
			synchronized (mPendingCalls) {
				// The loop rechecks both conditions after each wake-up. A notifyAll from post
				// during a pause, or a spurious wake-up, must not let a call through.
				while (mHeld || mPendingCalls.isEmpty()) {
					try {
						mPendingCalls.wait();
					} catch (InterruptedException e) {
						Log.e(TAG, "delegate worker interrupted: " + e.getMessage());
						return;
					}
				}
				// The call is taken under the lock but run outside it, so a slow delegate does not
				// block threads that post or withdraw. Once taken here, a call can no longer be
				// removed.
				next = mPendingCalls.removeFirst();
			}
			try {
				Log.d(TAG, "calling " + next.iface + "." + next.method + (next.arg != null ? "(" + next.arg + ")" : ""));
				next.call.run();
			} catch (RuntimeException e) {
				Log.e(TAG, next.iface + "." + next.method + " failed: " + e);
			}
		}
	}
}
