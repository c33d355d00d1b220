package com.privotec.mobile.acs.services;

import com.google.inject.Singleton;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.services.CrashTool;

/**
 * The app's way to the PSDK's crash tool: breadcrumbs go to the running PSDK's CrashTool and are
 * dropped while there is none.
 */
@Singleton
public class CrashAnalyticsToolServiceBridge {

	public void addBreadCrumb(String breadCrumb) {
		ServiceManager sm = ServiceManager.instance();
		// When the manager or its crash tool is missing, the breadcrumb is dropped and not queued.
		CrashTool crashTool = sm != null ? sm.getCrashTool() : null;
		if (crashTool != null) {
			crashTool.addBreadCrumb(breadCrumb);
		}
	}
}
