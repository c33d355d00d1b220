/*
 * Routes game analytics events to the Analytics object held by ServiceManager. The convenience
 * overloads turn their input into a String-to-String map: no parameters, one pair, parallel lists,
 * or comma-separated key and value strings. All of them end in the four-argument map overload,
 * which wraps the map in a JSONObject and forwards it with a provider bitmask that defaults to 1L.
 * Only the comma-separated path cuts parameters to ten, and only when bit 0 of the mask is set.
 * When ServiceManager.instance() or its Analytics is null, events are dropped without error.
 */
package com.privotec.mobile.acs.services;

import android.app.Activity;
import android.util.Log;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.privotec.publishingsdk.core.Analytics;
import com.privotec.publishingsdk.core.ServiceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Singleton
public class AnalyticsService {

	// event key names & parameter key names
	public static String ANALYTICS_EVENT_ACS_PREFIX = "TT_";

	public static String ANALYTICS_PARAM_PAGE_NUMBER = "Page Number";
	public static String ANALYTICS_PARAM_AD_IMAGE_NAME = "Ad Image Name";
	public static String ANALYTICS_PARAM_ZONE = "Zone";
	/**
	 * Built by concatenation when the class is initialized, so reassigning the non-final prefix
	 * later does not change this or any other prefixed name.
	 */
	public static String ANALYTICS_EVENT_APPLICATION_SHELF_APP_STORE = ANALYTICS_EVENT_ACS_PREFIX + "Application Shelf - Open App Store";
	public static String ANALYTICS_EVENT_APPLICATION_SHELF_INSTALLED = ANALYTICS_EVENT_ACS_PREFIX + "Application Shelf - Open Installed App";
	public static String ANALYTICS_PARAM_APP_NUMBER 	= "App Number";
	public static String ANALYTICS_PARAM_APP_NAME = "App Name";

	public static String ANALYTICS_EVENT_TOTAL_INAPP_PURCHASE = ANALYTICS_EVENT_ACS_PREFIX + "Total In-App Purchase";
	public static String ANALYTICS_EVENT_MULTIPLE_PURCHASE = ANALYTICS_EVENT_ACS_PREFIX + "Multiple Purchase";
	public static String ANALYTICS_EVENT_INSTALLED_APPS_NUM = ANALYTICS_EVENT_ACS_PREFIX + "Number Of Installed Apps";

	public static String ANALYTICS_PARAM_INAPP_ACTION  = "Action";
	public static String ANALYTICS_PARAM_NUM_SESSION_ACTIVATION = "Game Session Number";
	public static String ANALYTICS_PARAM_SESSION_DURATION = "Session duration";
	public static String ANALYTICS_PARAM_LOCAL_TIME = "Local Time";
	public static String ANALYTICS_PARAM_TIME_DIFF_PURCHASES = "Time Diff Between purchases"; 
	public static String ANALYTICS_EVENT_SCENE_DIALOG_PREFIX = ANALYTICS_EVENT_ACS_PREFIX + "Scene Name_Dialog Name";
	public static String ANALYTICS_EVENT_SCENE_DURATION = ANALYTICS_EVENT_ACS_PREFIX + "Scene Duration";
	public static String ANALYTICS_PARAM_GAME_DURATION = "Game duration"; 
	public static String ANALYTICS_PARAM_LEVEL_ID = "Level_ID";
	public static String LEVEL_SCORE_NAME="LevelProgression";

	public static String ANALYTICS_VALUE_CANCELED_NO_INTERNET = "Canceled - no Internet connection";
	public static String ANALYTICS_VALUE_PURCHASE_COMPLETED_AFTER_PURCHASE = "Purchase completed successfully - after purchase request";
	public static String ANALYTICS_VALUE_PURCHASE_COMPLETED_SUCCESSFUL = "Purchase completed successfully";
	public static String ANALYTICS_VALUE_PURCHASE_COMPLETED_ALREADY_ENTITLED = "Purchase already entitled"; 
	public static String ANALYTICS_VALUE_PURCHASE_INVALID_SKU = "Purchase failed due to invalid SKU";
	public static String ANALYTICS_VALUE_PURCHASE_FAILED = "Purchase failed";
	public static String ANALYTICS_VALUE_BILLING_NOT_SUPPORTED = "Google Play billing not supported";

	public static String ANALYTICS_EVENT_BACK_PRESSED = ANALYTICS_EVENT_ACS_PREFIX + "Back Pressed"; 
	public static String ANALYTICS_PARAM_OPERATION_TYPE = "Operation Type";
	public static String ANALYTICS_VALUE_SHOW_EXIT_DIALOG = "show exit dialog";
	public static String ANALYTICS_VALUE_START_BOOKSHELF = "start bookshelf";
	public static String ANALYTICS_VALUE_HIDE_EXIT_DIALOG = "hide exit dialog";
	public static String ANALYTICS_EVENT_EXIT_DIALOG_YES = ANALYTICS_EVENT_ACS_PREFIX + "exit dialog - user pressed yes"; 
	public static String ANALYTICS_EVENT_EXIT_DIALOG_NO = ANALYTICS_EVENT_ACS_PREFIX + "exit dialog - user pressed no"; 
	public static String ANALYTICS_EVENT_EXIT_ON_SECOND_BACK = ANALYTICS_EVENT_ACS_PREFIX + "exit - user pressed back twice"; 

	public static String ANALYTICS_EVENT_SCREEN_RESOLUTION = ANALYTICS_EVENT_ACS_PREFIX + "Screen Resolution"; 
	public static String ANALYTICS_PARAM_SCREEN_WIDTH = "Screen width";
	public static String ANALYTICS_PARAM_SCREEN_HEIGHT = "Screen height";

	public static String ANALYTICS_EVENT_INAPP_CONSUMABLE_ITEM_PURCHASE_PREFIX = ANALYTICS_EVENT_ACS_PREFIX + "InAppConsumablePurchase";
	public static String ANALYTICS_PARAM_CONSUMABLE_COUNT = "Consume Count"; 
	public static String ANALYTICS_PARAM_CONSUMABLE_GAME_TIME_BETWEEN_PURCHASES = "Game Time Between Consume"; 

	public static String ANALYTICS_EVENT_DEVICE_INFO = ANALYTICS_EVENT_ACS_PREFIX + "Device Info";
	public static String ANALYTICS_PARAM_DEVICE_IDIOM = "Device Idiom";
	public static String ANALYTICS_PARAM_DEVICE_MODEL = "Device Model";
	public static String ANALYTICS_PARAM_DEVICE_SYSTEM_VERSION = "System Version";
	public static String ANALYTICS_VALUE_DEVICE_IDIOM_TABLET = "Tablet"; 
	public static String ANALYTICS_VALUE_DEVICE_IDIOM_MINI_TABLET = "Mini Tablet"; 
	public static String ANALYTICS_VALUE_DEVICE_IDIOM_PHONE = "Phone"; 

	public static String ANALYTICS_EVENT_MUTE_ALERT = ANALYTICS_EVENT_ACS_PREFIX + "Mute Pop-up Button Clicked";
	public static String ANALYTICS_PARAM_MUTE_ALERT_BUTTON = "Button Name";
	public static String ANALYTICS_VALUE_MUTE_ALERT_BUTTON_OK = "Ok";
	public static String ANALYTICS_VALUE_MUTE_ALERT_BUTTON_DONT_SHOW_AGAIN = "Don't Show Again";


	/**
	 * Written as a literal rather than built from the prefix, so it keeps this exact text even if
	 * the prefix field is reassigned.
	 */
	public static String ANALYTICS_EVENT_INAPP_PURCHASE_730 = "TT_InAppPurchase_Info";
	public static String ANALYTICS_PARAM_NOT_AVAILABLE = "N/A"; 
	public static String ANALYTICS_PARAM_SESSION_DURATION_730 = "SessionDuration";
	public static String ANALYTICS_PARAM_LOCAL_TIME_730 = "LocalTime";
	public static String ANALYTICS_PARAM_GAME_SESSION_NUMBER_730 = "SessionNumber";
	public static String ANALYTICS_PARAM_GAME_DURATION_730 = "Game_Time";  
	public static String ANALYTICS_PARAM_DEVICE_MODEL_730 = "DeviceModel";
	public static String ANALYTICS_PARAM_DEVICE_SYSTEM_VERSION_730 = "SystemVersion";
	public static String ANALYTICS_PARAM_SCENE_NAME_DIALOG_NAME_730 = "SceneName_DialogName";
	public static String GEMS_CURRENCY_NAME = "gems";
	public static String COINS_CURRENCY_NAME = "coins";
	public static String ANALYTICS_PARAM_BALANCE_COINS = "Balance_Coins";
	public static String ANALYTICS_PARAM_BALANCE_GEMS = "Balance_Gems"; 


	@Inject ApplicationService applicationService;
	Activity mainActivity;
	public void setMainActivity(Activity mainActivityIn) {
		mainActivity = mainActivityIn;

	}
	/**
	 * Sends an empty map, so the event is logged with no parameters to provider mask 1L.
	 */
	public void logEvent(String log, boolean timed) {
		Map<String, String> params = new HashMap<String, String>();
		logEventWithParams(log, params, timed);      	
	}  
	/**
	 * The map holds exactly this one pair; a null key or value is accepted by HashMap and passed
	 * on to the JSONObject.
	 */
	public void logEventWithParam (String log , String key, String value, boolean timed) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(key, value);
		logEventWithParams(log, params, timed);
	}

	/**
	 * Pairs the lists by index: a values list shorter than keys throws IndexOutOfBoundsException,
	 * and extra values are ignored. A repeated key keeps its last value. This path applies no
	 * ten-parameter cap.
	 */
	public void logEventWithParamsDict (String log , List<String> keys, List<String> values, boolean timed) {
		Map<String, String> params = new HashMap<String, String>();
		for (int i=0;i< keys.size(); i++){
			params.put(keys.get(i), values.get(i));	
		}
		logEventWithParams(log, params, timed);
	}   

	/**
	 * Defaults the provider mask to 1L, so bit 0 is set and the Flurry trimming below always runs
	 * on this path.
	 */
	public void logEventWithParams (String log , String keyCommaSeparated, String valuesCommaSeperated,boolean timed){
		logEventWithParams(log, keyCommaSeparated, valuesCommaSeperated, timed, 1L);
	}  
	
	/**
	 * Edits both lists in place and removes from the tail until at most ten keys remain. For
	 * example, 12 keys remove index 11 and then index 10, logging each removed pair. Each removed
	 * index is also read from values, so values must be at least as long as keys.
	 */
	private void flurryAdjustments(List<String> keys, List<String> values) {
		int numOfParams = 0x0A;
		// Lists of ten or fewer keys are left untouched and nothing is logged.
		if (keys.size() > numOfParams){
			// keep at most 10 parameters for Flurry, dropping the last ones
			Log.e("logEventWithParams", "logEventWithParams : EXCEEDED 10 PARAMETERS!");
			while (keys.size() > numOfParams) {
				int i = keys.size() - 1;
				String keyName = keys.get(i);
				String valueName = values.get(i);
				Log.e("logEventWithParams", "logEventWithParams removed key "+ keyName + " and value" + valueName);

				keys.remove(i);
				values.remove(i);  
			}
		}
		
	}
	/**
	 * Does nothing, so providers without bit 0 get every parsed parameter.
	 */
	private void nonFlurryAdjustments(List<String> keys, List<String> values) {}
	
	
	
	
	/**
	 * Splits both strings on "," and pairs keys with values by position, so neither may contain a
	 * comma. If values has fewer entries than keys, values.get throws IndexOutOfBoundsException,
	 * while extra values are ignored. Splitting "" gives one empty key with an empty value. Keys
	 * drop trailing empty strings, so "a,b," yields two keys; values keep them.
	 */
	public void logEventWithParams (String log, String keyCommaSeparated, String valuesCommaSeperated, boolean timed, long analyticsProviders){
		Map<String, String> params = new HashMap<String, String>();
		// Copied into an ArrayList because the list from Arrays.asList has a fixed size, and the
		// remove calls in flurryAdjustments would throw UnsupportedOperationException on it.
		List<String> keys = new ArrayList<String>(Arrays.asList(keyCommaSeparated.split(",")));
		List<String> values = new ArrayList<String>(Arrays.asList(valuesCommaSeperated.split(",", -1)));
		// Checks only bit 0 of the mask. For example, 3L gives 1 & 3 = 1, so trimming runs; 2L
		// gives 0, so the lists stay whole.
		if ((1L & analyticsProviders) > 0L){
			flurryAdjustments(keys, values);
		}else {
			nonFlurryAdjustments(keys, values);
		}

		// Runs after trimming, so at most ten pairs reach the map when bit 0 is set. A repeated
		// key overwrites its earlier value.
		for (int i=0;i< keys.size(); i++){
			params.put(keys.get(i), values.get(i));	
		}
		// The same mask goes on to Analytics, so the choice of trimming and the choice of
		// providers match.
		logEventWithParams(log, params, timed, analyticsProviders);
	}


	
	public void logEventWithParams (String log, Map<String, String> params, boolean timed){
		logEventWithParams(log,params,timed,1L);
	}  
	
	/**
	 * Final sink for every logging overload. The map is converted into a JSONObject right before
	 * the call, and the mask selects which providers receive the event.
	 */
	public void logEventWithParams (String log, Map<String, String> params, boolean timed, long analyticProviders){
		ServiceManager sm = ServiceManager.instance();
		// Both null checks make logging a silent no-op before the service manager or its analytics
		// are available.
		if (sm != null) {
			Analytics analytics = sm.getAnalytics();
			if (analytics != null) {					
				analytics.logEvent(analyticProviders, log, new JSONObject(params), timed);
			}
		}
	}


	/**
	 * Closes a timed event by name only, with a fresh empty parameter map and no provider mask;
	 * the same null checks drop the call silently.
	 */
	public void endTimedEvent(String log) {
		Map<String, String> params = new HashMap<String, String>();		

		ServiceManager sm = ServiceManager.instance();
		if (sm != null) {
			Analytics analytics = sm.getAnalytics();
			if (analytics != null) {
				analytics.endLogEvent(log, params);
			}
		}		
	} 

}
