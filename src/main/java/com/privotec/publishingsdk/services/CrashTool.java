package com.privotec.publishingsdk.services;

/**
 * The crash reporting service: breadcrumbs kept for the next crash report.
 */
public interface CrashTool {
	/**
	 * Breadcrumbs build up until clearAllBreadCrumbs is called.
	 */
	void addBreadCrumb(String breadCrumb);

	void clearAllBreadCrumbs();
}
