/*
 * Answers feature and licence-key questions from the "externalConfiguration" section of the init
 * configuration, using fixed defaults when a value is absent. The experiment group instead comes
 * from the shared global data.
 */
package com.privotec.publishingsdk.configurationfetcher;

import com.privotec.publishingsdk.core.GlobalData;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.services.ExternalConfigurationService;

import java.util.Map;

public class ExternalConfiguration implements ExternalConfigurationService {
    private ConfigurationFetcherHelper mConfigurationFetcherHelper;

    public ExternalConfiguration(Map<String, Object> configurationFetcherConfig) {
        String cfgLabel = "externalConfiguration";
        // The label scopes every lookup of this helper to the "externalConfiguration" section.
        mConfigurationFetcherHelper = new ConfigurationFetcherHelper(configurationFetcherConfig, cfgLabel, null);
    }

    @Override
    public boolean isRateMePopupEnabled() {
        return mConfigurationFetcherHelper.getBool("rateMePopupEnabled", true);
    }

    @Override
    public boolean isBuyMePopupEnabled() {
        return mConfigurationFetcherHelper.getBool("buyMePopupEnabled", true);
    }

    @Override
    public String getGooglePlayLicenceKey() {
        return mConfigurationFetcherHelper.getString("googlePlayLicenceKey", null);
    }

    @Override
    public String getExperimentGroup(){
        ServiceManager serviceManager = ServiceManager.instance();
        String group = ((GlobalData)serviceManager.getGlobalData()).getExperiment().getGroup();
        // Falls back to "NA" when no experiment group is set.
        if (null == group){
            group = "NA";
        }
        return group;
    }
}
