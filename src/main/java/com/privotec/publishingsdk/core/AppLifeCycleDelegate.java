package com.privotec.publishingsdk.core;

import android.content.Intent;

/**
 * A listener registered with AppLifeCycleMgr. Every call does nothing by default; subclasses
 * override what they need.
 */
public abstract class AppLifeCycleDelegate {
	public void onStart() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	/** Returns true when the back press was handled. */
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * DelegateSyncMgr releases its held calls on every resume, whatever its state; ServiceManager
	 * acts on ALCRS_RESUME alone.
	 */
	public void onResume(AppLifeCycleResumeState resumeState) {
	}

	public void onPaused() {
	}

	/** Returns true when the result was handled. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
