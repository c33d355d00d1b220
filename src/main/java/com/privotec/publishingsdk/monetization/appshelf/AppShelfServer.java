/*
 * Fetches app-shelf data in two steps. The first method builds a query from the app, store and
 * orientation, adds location, language and the current experiment id and group when present, and
 * returns what the download yields as a configuration URL. The second method downloads any URL it
 * is given, such as that one. Each call makes its own connector.
 */
package com.privotec.publishingsdk.monetization.appshelf;

import com.privotec.publishingsdk.core.GlobalData;
import com.privotec.publishingsdk.core.HttpConnector;
import com.privotec.publishingsdk.core.ServiceManager;

public class AppShelfServer {
	public String getAppShelfConfigurationUrl(String location, String appId, String store, String language, String serverDomain, String orientation) {		
		HttpConnector connector = new HttpConnector(null);
		
		StringBuilder getAppShelfConfigurationUrl = new StringBuilder();
		getAppShelfConfigurationUrl.append("https://").append(serverDomain).append("/app-shelf/?AppId=").append(appId).append("&store=").append(store).append("&orientation=").append(orientation);
		
		if (location != null)
		{
			getAppShelfConfigurationUrl.append("&location=").append(location);
		}
		
		if (language != null)
		{
			getAppShelfConfigurationUrl.append("&language=").append(language);
		}
		
		// The experiment is read from the global data at call time and dereferenced, so it must
		// not be null.
		String experimentId = ((GlobalData) ServiceManager.instance().getGlobalData()).getExperiment().getId();
		String experimentGroup = ((GlobalData) ServiceManager.instance().getGlobalData()).getExperiment().getGroup();
		
		if (experimentId != null)
		{
			getAppShelfConfigurationUrl.append("&experimentId=").append(experimentId);
		}
		if (experimentGroup != null)
		{
			getAppShelfConfigurationUrl.append("&experimentGroup=").append(experimentGroup);
		}
		
		// The downloaded string is treated as the URL that getAppShelfConfiguration later fetches.
		String configurationUrl = connector.startDownload(getAppShelfConfigurationUrl.toString());
		
		return configurationUrl;
	}	
	
	public String getAppShelfConfiguration(String configurationUrl) {
		
		HttpConnector connector = new HttpConnector(null);
		
		String config = connector.startDownload(configurationUrl);
		
		return config;
	}
}
