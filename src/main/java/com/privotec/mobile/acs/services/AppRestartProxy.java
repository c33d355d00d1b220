package com.privotec.mobile.acs.services;

import com.google.inject.Singleton;
import com.privotec.publishingsdk.core.AppLifeCycleDelegate;
import com.privotec.publishingsdk.core.AppLifeCycleResumeState;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the PSDK's app restarts (a resume that AppLifeCycleMgr classes as a restart of the app) on
 * to the app services that registered for them.
 */
@Singleton
public class AppRestartProxy extends AppLifeCycleDelegate {

	public interface AppRestartDelegate {
		void onApplicationRestart();
	}

	private final List<AppRestartDelegate> mObservers = new ArrayList<AppRestartDelegate>();

	public synchronized void registerObserver(AppRestartDelegate observer) {
		// Registering the same observer twice keeps a single entry, so it is called once per
		// restart.
		if (!mObservers.contains(observer)) {
			mObservers.add(observer);
		}
	}

	@Override
	public void onResume(AppLifeCycleResumeState resumeState) {
		// Every other resume state is ignored.
		if (resumeState == AppLifeCycleResumeState.ALCRS_RESTART_APP) {
			List<AppRestartDelegate> observers;
			synchronized (this) {
				// The list is copied under the lock and the observers are called outside it, so an
				// observer may register another one during its callback without a
				// ConcurrentModificationException.
				observers = new ArrayList<AppRestartDelegate>(mObservers);
			}
			for (AppRestartDelegate observer : observers) {
				observer.onApplicationRestart();
			}
		}
	}
}
