package com.privotec.publishingsdk.core;

/**
 * How AppLifeCycleMgr classifies a resume: none (a repeated resume), a plain resume, a new session
 * or a restart of the app.
 */
public enum AppLifeCycleResumeState {
	ALCRS_NONE,
	/**
	 * Within a session, ServiceManager reports the app ready again only for this state.
	 */
	ALCRS_RESUME,
	ALCRS_NEW_SESSION,
	ALCRS_RESTART_APP
}
