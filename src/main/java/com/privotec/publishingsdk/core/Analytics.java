package com.privotec.publishingsdk.core;

import java.util.Map;

import org.json.JSONObject;

/**
 * Contract for sending game and SDK events to one or more analytics targets, chosen per call by a
 * bit mask.
 */
public interface Analytics {

	/**
	 * Marks whether an event comes from the game or from the SDK itself.
	 */
	public enum AnalyticsType {
		AT_GAME,
		AT_PSDK
	}

	/**
	 * Mask of targets used for SDK-internal events: 0x3 is FLURRY (0x1) | TT_ANALYTICS (0x2), so
	 * DELTA_DNA (0x4) is left out.
	 */
	static final long ANALYTICS_PSDK_INTERNAL_TARGETS = 0x3;
	/**
	 * Target values are single bits so they can be OR-ed: FLURRY | DELTA_DNA = 0x5 sends to both.
	 * A new target must take the next free bit, 0x8, or it will overlap an existing one.
	 */
	static final long ANALYTICS_TARGET_FLURRY = 0x1;
	static final long ANALYTICS_TARGET_TT_ANALYTICS = 0x2;
	static final long ANALYTICS_TARGET_DELTA_DNA = 0x4;
	
	/**
	 * The strings below are event and parameter names as they reach the analytics targets, so
	 * renaming one changes the reported data rather than just the code.
	 */
	static final String ANALYTICS_CONFIGURATION_FETCHER_REPORT = "ConfigurationFetcher time to report";
	static final String ANALYTICS_CONFIGURATION_FETCHER_CONNECTION = "Connection";
	static final String ANALYTICS_CONFIGURATION_FETCHER_TIME = "Time";
	static final String ANALYTICS_DEVICE_MODEL = "Device model";
	static final String ANALYTICS_OS = "OS";
	static final String ANALYTICS_APPLICATION_LAUNCH_TIME = "Application Launch Time";
	
	static final String ANALYTICS_LOCATION_MGR_EVENT_LOCATION_SESSION_START_CACHE_TIME = "start session pop up cache - post launch";
	static final String ANALYTICS_LOCATION_MGR_PARAM_REQUEST = "Request";
	static final String ANALYTICS_LOCATION_MGR_PARAM_CHARTBOOST = "CB";

	static final String ANALYTICS_LOCATION_MGR_PARAM_APPSHELF = "app shelf";

	static final String ANALYTICS_LOCATION_MGR_EVENT_CLICK = "Location Manager Pop Ups - Click";
	static final String ANALYTICS_LOCATION_MGR_EVENT_IMPRESSION = "Location Manager Pop Ups - Impression";
	static final String ANALYTICS_LOCATION_MGR_PARAM_INTERSTITIAL = "inter";
	static final String ANALYTICS_LOCATION_MGR_PARAM_CAMPAIGN = "Promotion Page";
	static final String ANALYTICS_LOCATION_MGR_PARAM_VIEW = "View";
	
	static final String ANALYTICS_PROMO_PAGE_EVENT_USAGE = "TT Stand Usage / Duration";
	
	static final String ANALYTICS_MEDIATION_INTERSTITIAL_EVENT_TT_MEDIATION = "TT Mediation Interstitial Ads";
	static final String ANALYTICS_MEDIATION_BANNER_EVENT_TT_MEDIATION = "TT Mediation Banner Ads";
	
	static final String ANALYTICS_MEDIATION_PARAM_AD_REQUEST = "Ad Request";
	static final String ANALYTICS_MEDIATION_PARAM_AD_RECEIVED = "Ad Received";
	static final String ANALYTICS_MEDIATION_PARAM_AD_IMPRESSION = "Ad Impression";
	static final String ANALYTICS_MEDIATION_PARAM_AD_CLICK = "Ad Click";

	static final String ANALYTICS_REWARDEDADS_PARAM_PROVIDER = "Ad Provider";
	static final String ANALYTICS_REWARDEDADS_PARAM_ADISREADY = "Ad Is Ready";
	static final String ANALYTICS_REWARDEDADS_PARAM_COUNTER = "Times Per Session";
	static final String ANALYTICS_REWARDEDADS_PARAM_ADID = "Unique Ad ID";

	/**
	 * Outcome values for the runtime config event, one per result: success, failure, abort or
	 * already up to date.
	 */
	static final String ANALYTICS_RTC_PARAM_SUCCESS = "Success";
	static final String ANALYTICS_RTC_PARAM_FAILED  = "Failed";
	static final String ANALYTICS_RTC_PARAM_ABORT   = "Abort";
	static final String ANALYTICS_RTC_PARAM_UPTODATE = "UpToDate";
	
	static final String ANALYTICS_RTC_EVENT_RUNTIME_CONFIG = "Run Time Config";
	
	/**
	 * The misspelled constant name is kept, since callers refer to it by this name, while the
	 * event text itself is spelled correctly.
	 */
	static final String ANALYTICS_REWARDEDADS_EVENT_RECIEVED = "Rewarded Ads Received";
	static final String ANALYTICS_REWARDEDADS_EVENT_REWARD = "Rewarded Ads Reward Achieved";
	static final String ANALYTICS_REWARDEDADS_EVENT_COMPLETED = "Rewarded Ads Complete View";
	static final String ANALYTICS_REWARDEDADS_EVENT_ADISREADY = "Rewarded Ads Ad Is Ready";
	static final String ANALYTICS_REWARDEDADS_EVENT_VIEW = "Rewarded Ads View";

	static final String ANALYTICS_REWARDEDADS_EVENT_APP_AD_IS_READY = "Application ad is ready";
	static final String ANALYTICS_REWARDEDADS_EVENT_APP_AD_IS_NOT_READY = "Application ad is not ready";

	static final String ANALYTICS_APPSHELF_EVENT_INSTALLED_APPS_NUM = "Number Of Installed Apps";
	static final String ANALYTICS_APPSHELF_PARAM_INSTALLED_APPS_NUM = "Apps Num";
	static final String ANALYTICS_APPSHELF_PARAM_INSTALLED_LOCATION = "Location";

	static final String ANALYTICS_APPSHELF_EVENT_USAGE = "Application Shelf Usage / Duration";
	static final String ANALYTICS_APPSHELF_EVENT_CLOSED = "AppShelf Closed";
	static final String ANALYTICS_APPSHELF_PARAM_CLOSED_SCROLL = "Scroll";
	static final String ANALYTICS_APPSHELF_PARAM_APPSHELF_SKIN_TYPE = "App Shelf Skin Type";

	static final String ANALYTICS_APPSHELF_EVENT_OPEN = "Application Shelf - Open App";
	static final String ANALYTICS_APPSHELF_PARAM_OPEN_APP_NAME = "App Name";
	static final String ANALYTICS_APPSHELF_PARAM_OPEN_APP_NUMBER = "App Number";
	static final String ANALYTICS_APPSHELF_PARAM_OPEN_TOTAL_APPS_COUNT = "Total Apps Count";
	static final String ANALYTICS_APPSHELF_PARAM_OPEN_PROMO_BOX_TYPE = "Promo Box Type";

	static final String ANALYTICS_HOUSEADS_EVENT_HOUSE_ADS = "House ads";
	static final String ANALYTICS_HOUSEADS_EVENT_HOUSE_ADS_VIEW = "House ads View";
	static final String ANALYTICS_HOUSEADS_PARAM_BUNDLE_ID = "Bundle Id";
	/*
	 * Description	:	Logs a complex event to Flurry and other analytics objects 
	 * Parameters	:	event - event name
	 * 				:	params - string params (JSON)
	 */
	@Deprecated
	public void logComplexEvent(String event, JSONObject params);
	
	/*
	 * Description	:	Logs a complex event to Flurry and other analytics objects 
	 * Parameters	:	event - event name
	 * 				:	params - string params (Map<String,String>)
	 */
	@Deprecated
	public void logEvent(String event, Map<String, String> parameters, boolean publish);

	/*
	 * Description	:	logs specific events to specific targets
	 * Parameters	:	destinations - bit mask with destinations:
	 * 						ANALYTICS_TARGET_FLURRY = 0x1;
	 * 						ANALYTICS_TARGET_TT_ANALYTICS = 0x2;
	 * 						ANALYTICS_TARGET_DELTA_DNA = 0x4;
	 * 						
	 * 				:	Event - name of event
	 * 
	 * 				:	params - JSON params
	 * 				:	publish - on return event will be published synchronically to relevant
	 */
	public void logEvent(long destinations, String event, JSONObject params, boolean publish);
	
	/*
	 * Description	:	ends a timed event
	 * Parameters	:	event - name of event
	 * 				:	owner - owner of the timed event
	 */
	public void endLogEvent(String event, Object owner);
	
	
	/*
	 * Description	: 	Request an engagement for a certain service
	 * Parameters	:	eventId - Id of the event which is monitored (for example, if it set to STARTUP - then all of the "on start" our popups will arrive
	 * 				:	data - any additional which is relevant to the engagement data
	 */
	public boolean requestEngagement(String eventId, JSONObject data);
	
	/*
	 * Description	:	Reports a purchase to analytics object
	 * Parameters	:	itemType - type of the purchased item
	 * 				:	itemName - name of the purchased item
	 * 				:	currency - currency of the purchase
	 */
	public void reportPurchase(String itemType, String itemName, String currency);
	
}
