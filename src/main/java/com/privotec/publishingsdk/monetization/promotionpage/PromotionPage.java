/*
 * Holds one promotion page for a placement: it parses the page from server JSON, downloads and
 * unpacks its skin archive, then picks and downloads ad units by priority under per-type minimum
 * and maximum counts and reports success or failure to the location delegate. fromJson must run
 * first, because every other step reads the skin URL, ad unit list and limits it fills.
 * startDownload records the location, fetches the skin, checks the units and then selects ad
 * units. Readiness checks, disk checks, click and impression counts and toJson later work on the
 * same ad unit list and selection flags.
 */
package com.privotec.publishingsdk.monetization.promotionpage;

import android.util.Log;
import android.util.Pair;

import com.privotec.publishingsdk.core.HttpConnector;
import com.privotec.publishingsdk.core.PublishingSDKAppInfo;
import com.privotec.publishingsdk.core.PublishingSDKErrors;
import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.core.utils.LocationInternalDelegate;
import com.privotec.publishingsdk.core.utils.PSDKEnums;
import com.privotec.publishingsdk.core.utils.PublishingSDKFileUtils;
import com.privotec.publishingsdk.core.utils.Utils;
import com.privotec.publishingsdk.core.utils.ZipDecompress;
import com.privotec.publishingsdk.services.InAppDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionPage {
	// Constants and static members
	protected static final String TAG = PromotionPage.class.getSimpleName();

	public final static String PROMOTION_PAGE_SKIN_URL = "skinUrl";
	public final static String PROMOTION_PAGE_TYPE = "type";
	public final static String PROMOTION_PAGE_AD_UNITS = "adUnits";
	public final static String PROMOTION_PAGE_MIN_MAX_AD_UNIT_TO_DOWNLOAD = "minMaxAdUnitToDownload";
	public final static String PROMOTION_PAGE_MIN_MAX_TYPE = "type";
	public final static String PROMOTION_PAGE_MIN_MAX_MIN = "min";
	public final static String PROMOTION_PAGE_MIN_MAX_MAX = "max";
	public final static String PROMOTION_TYPE_CAMPAIGN = "campaign";

	/**
	 * Parsed state below is rebuilt by fromJson; mLocation is set only by startDownload and is
	 * used to build cache paths and delegate callbacks.
	 */
	protected PublishingSDKAppInfo mAppInfo;
	protected AdUnitMgr mAdUnitMgr;
	protected String mSkinUrl;
    protected String mCampaignType;
	protected String mCacheDir;
	protected String mLocation;

	protected List<AdUnit> mAdUnits;
	/**
	 * Maps an ad unit type to a pair whose first is the minimum and second the maximum number of
	 * selected units of that type.
	 */
	protected Map<String, Pair<Integer, Integer>> mMinMaxAdUnitToDownload;
	protected JSONObject mJson;
	protected LocationInternalDelegate mDelegate;
	protected PublishingSDKFileUtils mFileUtils;
    protected InAppDelegate mInAppDelegate;
    /**
     * Set only by the constructor and by the early notification in selectAndDownloadAdUnits, so
     * that early callback fires at most once per instance, across later selections too.
     */
    protected boolean mNotifiedMinimumRequirements;

	// Constructors
	protected PromotionPage() {
	}

	public PromotionPage(PublishingSDKAppInfo appInfo,
			LocationInternalDelegate delegate,
			AdUnitMgr adUnitMgr,
			InAppDelegate inAppDelegate) {
		super();
		mAdUnitMgr = adUnitMgr;
		mAppInfo = appInfo;
		mDelegate = delegate;
		mAdUnits = new ArrayList<>();
		mFileUtils = new PublishingSDKFileUtils();
		// The trailing slash matters: getPromotionPagePath and verifyOnDisk append the location
		// directly to this path.
		mCacheDir = mAppInfo.getCacheDir()
				+ "/ttpsdk/promoPage/";
		mMinMaxAdUnitToDownload = new HashMap<>();
        mNotifiedMinimumRequirements = false;
        mInAppDelegate = inAppDelegate;
	}

	/**
	 * Rebuilds this page from server JSON and returns false when promotionPage, skinUrl or adUnits
	 * is missing. A JSONException partway through is logged and returns false.
	 */
	public boolean fromJson(JSONObject json) {
		mAdUnits.clear();
		mMinMaxAdUnitToDownload.clear();
		try {
			// Reparsing the string yields a separate object, so toJson's later writes into mJson
			// never reach the caller's JSON.
			mJson = new JSONObject(json.toString()); // make a copy of the promotion page json
			JSONObject promoPageJsonObject = mJson.getJSONObject("promotionPage");
			if (promoPageJsonObject == null) {
				Log.e(TAG, "a promotion page was set without a valid json - missing the promotionPage json object. Will not load promotion page for this location");
				return false;
			}

			ConfigurationFetcherHelper jsonHelper = new ConfigurationFetcherHelper(promoPageJsonObject, null, null);

            mCampaignType = jsonHelper.getString(PROMOTION_PAGE_TYPE);
            // A missing type falls back to "campaign", which makes an unmet minimum fail at once
            // instead of retrying in forced mode.
            if (mCampaignType == null) {
                mCampaignType = PROMOTION_TYPE_CAMPAIGN;
            }

			mSkinUrl = jsonHelper.getString(PROMOTION_PAGE_SKIN_URL);
			if (mSkinUrl == null) {
                Log.e(TAG, "skin url is empty");
				return false;
			}

			JSONArray arr = jsonHelper.getJSONArray(PROMOTION_PAGE_MIN_MAX_AD_UNIT_TO_DOWNLOAD);
			if (arr == null || arr.length() == 0) {
				// Without limits from the server, only the "campaign" type is bounded: at least 1
				// and at most 2 selected units.
				mMinMaxAdUnitToDownload.put(PROMOTION_TYPE_CAMPAIGN, new Pair(1, 2));
			} else {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					String type = obj.getString(PROMOTION_PAGE_MIN_MAX_TYPE);
					int min = obj.getInt(PROMOTION_PAGE_MIN_MAX_MIN);
					int max = obj.getInt(PROMOTION_PAGE_MIN_MAX_MAX);
					mMinMaxAdUnitToDownload.put(type, new Pair(min, max));
				}
			}

			arr = jsonHelper.getJSONArray(PROMOTION_PAGE_AD_UNITS);
			if (arr == null || arr.length() <= 0) {
                Log.e(TAG, "adUnits component null or empty in server response. Will not continue to handle promotion page for location - " + mLocation);
				return false;
			}
			for (int i = 0; i < arr.length(); i++) {
				// Entries the manager turns into null are dropped, so mAdUnits can be shorter than
				// the server array, or even empty.
				AdUnit au = mAdUnitMgr.getAdUnitForJson(arr.getJSONObject(i));
				if (au != null) {
					mAdUnits.add(au);
				}
			}

		} catch (JSONException e) {
			Log.e(TAG, "faild to read AdUnit from json object, exception: " + e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Writes the current fields back into mJson's promotionPage object and returns mJson itself,
	 * the same instance getJson returns. Returns an empty object before any parse and null on a
	 * JSON error.
	 */
	public JSONObject toJson() {
		JSONObject object;
		if (mJson == null) {
			object = new JSONObject();
		} else {
			try {
				JSONObject promotionPageJson = mJson.getJSONObject("promotionPage");
				promotionPageJson.put(PROMOTION_PAGE_SKIN_URL, mSkinUrl);
				promotionPageJson.put(PROMOTION_PAGE_TYPE, mCampaignType);

				JSONArray minMaxAdUnitToDownload = new JSONArray();
				for (Map.Entry<String, Pair<Integer, Integer>> entry : mMinMaxAdUnitToDownload.entrySet()) {
					JSONObject minMax = new JSONObject();
					minMax.put(PROMOTION_PAGE_MIN_MAX_TYPE, entry.getKey());
					minMax.put(PROMOTION_PAGE_MIN_MAX_MIN, entry.getValue().first);
					minMax.put(PROMOTION_PAGE_MIN_MAX_MAX, entry.getValue().second);
					minMaxAdUnitToDownload.put(minMax);
				}
				promotionPageJson.put(PROMOTION_PAGE_MIN_MAX_AD_UNIT_TO_DOWNLOAD, minMaxAdUnitToDownload);

				JSONArray adUnits = new JSONArray();
				// Ad units whose own toJson gives null are left out of the written array.
				for (AdUnit au : mAdUnits) {
					JSONObject auJson = au.toJson();
					if (auJson != null) {
						adUnits.put(auJson);
					}
				}
				promotionPageJson.put(PROMOTION_PAGE_AD_UNITS, adUnits);
				object = mJson;

			} catch (JSONException e) {
				Log.e(TAG, "failed to build json object, exception: " + e.getMessage());
				object = null;
			}
		}
		return object;
	}

	/**
	 * Stops quietly after a failed skin download, because downloadSkinUrl has already told the
	 * delegate.
	 */
	public void startDownload(String location) {
		mLocation = location;
		if (downloadSkinUrl()) {
			if (!isLocationReadyWeak()) {
				mDelegate.onLocationFailed(mLocation, PublishingSDKErrors.PSDK_PROMOTION_PAGE_BASE_ERROR, this);
			} else {
				selectAndDownloadAdUnits(location, false, null);
			}
		}
	}

	/**
	 * Skins are cached per MD5 of the URL. An existing index.html in that folder skips the
	 * network. Otherwise the archive is saved under its last URL path segment and unzipped in
	 * place: ".../a/skin.zip" becomes skinDir + "/skin.zip". Any failure notifies the delegate and
	 * returns false.
	 */
	protected boolean downloadSkinUrl() {
		boolean result = true;
		String skinUrlMd5 = Utils.md5(mSkinUrl);
		Log.v(TAG, "md5 value for skin url - " + mSkinUrl + " is " + skinUrlMd5);
		String skinDir = mCacheDir + "/skins/" + skinUrlMd5;
		String skinFilePath = skinDir + "/" + mSkinUrl.substring(mSkinUrl.lastIndexOf('/') + 1);

		if (!mFileUtils.isFileExist(skinDir)) {
			mFileUtils.makeDir(skinDir);
		} else if (mFileUtils.isFileExist(skinDir + "/index.html")) {
			return result;
		}

		HttpConnector connector = new HttpConnector(null);
		if (!connector.startDownload(mSkinUrl, skinDir)) {
			Log.e(TAG, "failed to download skin url");
			mDelegate.onLocationFailed(mLocation, PublishingSDKErrors.PSDK_PROMOTION_PAGE_BASE_ERROR, this);
			result = false;
		} else {
			ZipDecompress zip = new ZipDecompress(skinFilePath, skinDir);
			if (!zip.unzip()) {
				Log.e(TAG, "failed to unzip skin's bundle");
				mDelegate.onLocationFailed(mLocation, PublishingSDKErrors.PSDK_PROMOTION_PAGE_BASE_ERROR, this);
				result = false;
			}
		}
		return result;
	}

	/**
	 * In the normal pass, selections are cleared and only units that should show compete. With
	 * force set, the earlier counts and selections are kept, and any unit not promoting the
	 * current app competes, but only while its type is below its minimum. Priorities run in
	 * ascending order, with a random pick within each priority.
	 */
	public synchronized void selectAndDownloadAdUnits(String location, boolean force, HashMap<String, Integer> totalAdUnitsPerType) {
		if (!force) {
			for (AdUnit au : mAdUnits) {
				au.setSelected(false);
			}
		}

		Map<Integer, List<AdUnit>> priorityAdUnits = new HashMap<>(); // map with adUnits grouped by priority
		for (AdUnit adUnit : mAdUnits) {
			if (!force) {
				adUnit.updateInstalledStatus();
				// Refreshing the installed status first lets shouldShow reflect the current device
				// state.
				if (!adUnit.shouldShow()) {
					continue;
				}
			} else {
				if (adUnit.promotesCurrentApp()) {
					continue;
				}
			}
			int priority = adUnit.getPriority();
			List<AdUnit> currentPriorotizedAdUnits = priorityAdUnits.get(priority);
			if (currentPriorotizedAdUnits == null) {
				currentPriorotizedAdUnits = new ArrayList<AdUnit>();
			}
			currentPriorotizedAdUnits.add(adUnit);
			priorityAdUnits.put(priority, currentPriorotizedAdUnits);
		}

		if (totalAdUnitsPerType == null) {
			totalAdUnitsPerType = new HashMap<>();
		}

		List<Integer> priorities = new ArrayList<>(priorityAdUnits.keySet());
		Collections.sort(priorities);
		for (Integer priority : priorities) {
			List<AdUnit> adUnits = priorityAdUnits.get(priority);
			while (!adUnits.isEmpty()) {
				int randIdx = 0;
				if (adUnits.size() > 1) {
					randIdx = new Random().nextInt(adUnits.size());
				}
				AdUnit au = adUnits.remove(randIdx);
				// Types with no min/max entry are never downloaded or counted.
				Pair<Integer, Integer> minMaxPair = mMinMaxAdUnitToDownload.get(au.getType());
				if (minMaxPair != null) {
					Integer count = totalAdUnitsPerType.get(au.getType());
					if (count == null) {
						count = 0;
					}
					// Count is read before the download, so the stored value is count + 1. With
					// min 1 and max 2, the first two successes take the count to 1 and then 2, and
					// a third unit fails the check 2 > 2 and is skipped.
					if (minMaxPair.second > count) {
						if (!force || minMaxPair.first > count) {
							PSDKEnums.DownloadStatus adUnitStatus = PSDKEnums.DownloadStatus.FAILED;

							// in forced mode skip adUnits that were already selected
							if (force && au.getSelected()) {
								continue;
							}

							// in forced mode download any adUnit that doesn't promote the current app
							if (force && !au.promotesCurrentApp() || au.shouldShow()) {
								adUnitStatus = au.startDownload(location);
								if (adUnitStatus == PSDKEnums.DownloadStatus.ALREADY_EXISTS
										|| adUnitStatus == PSDKEnums.DownloadStatus.SUCCEEDED) {
									au.setSelected(true);
									// count the selected adUnit for its type
									totalAdUnitsPerType.put(au.getType(), count + 1);
								}
							}

							// notify the delegate once, the first time the minimum requirements are met by a new download
							if (satisfiesMinReq(totalAdUnitsPerType) && !mNotifiedMinimumRequirements && adUnitStatus != PSDKEnums.DownloadStatus.ALREADY_EXISTS) {
                                mNotifiedMinimumRequirements = true;
								mDelegate.onLocationLoaded(location, this);
								// in forced mode stop after the first notification
								if (force) {
									return;
								}
							}
						}
					}
				}
			}
		}

		// Runs after every pass. If the minimum is met, onLocationLoaded is called here even when
		// the early notification already fired.
		if (satisfiesMinReq(totalAdUnitsPerType)) {
			mDelegate.onLocationLoaded(location, this);
		} else if (force || mCampaignType.equalsIgnoreCase(PROMOTION_TYPE_CAMPAIGN)) {
            Log.e(TAG, "failed to load PromotionPage for location: " + location + ", because the minimum adunits of all types wasn't reached");
			mDelegate.onLocationFailed(location, PublishingSDKErrors.PSDK_PROMOTION_PAGE_MIN_AD_UNIT_ERROR, this);
		} else {
            Log.v(TAG, "could not load ad units that apply to " + location + " rules. Will now select any adUnit according to priority.");
			// The forced retry passes the counts on, and as its force flag takes the failure
			// branch, recursion stops after one extra level.
			selectAndDownloadAdUnits(location, true, totalAdUnitsPerType);
		}
	}

	/**
	 * True only when every type with limits has a count at least its minimum; an absent count
	 * means zero, and an empty limit map gives true.
	 */
	protected boolean satisfiesMinReq(HashMap<String, Integer> totalAdUnitDownloadPerType) {
		boolean result = true;
		for (Map.Entry<String, Pair<Integer, Integer>> entry : mMinMaxAdUnitToDownload.entrySet()) {
			Integer count = totalAdUnitDownloadPerType.get(entry.getKey());
			if (count == null) {
				count = 0;
			}
			if (count < entry.getValue().first) {
				result = false;
				break;
			}
		}
		return result;
	}

	public String getPromotionPagePath() {
		String path = "file://" + mCacheDir + mLocation + "/index.html";
		return path;
	}

	public void onClicked(String location, String adUnitID) {
		// Only the first unit with a matching ID gets the click.
		for (AdUnit adUnit : mAdUnits) {
			if (adUnitID.compareTo(adUnit.getAdUnitId()) == 0) {
				adUnit.incrementTotalClicks();
				break;
			}
		}
	}

	public void updateAdUnitsImpressions(List<String> adUnits) {
		// Every matching unit is counted, and an ID listed twice adds two impressions.
		for (String adUnitId : adUnits) {
			for (AdUnit adUnit : mAdUnits) {
				if (adUnitId.compareTo(adUnit.getAdUnitId()) == 0) {
					adUnit.incrementTotalImpressions();
				}
			}
		}
	}

	/**
	 * False when there are no ad units, or as soon as any unit is not valid.
	 */
	public boolean isLocationReadyWeak() {
		boolean result = false;

		if (mAdUnits != null && !mAdUnits.isEmpty()) {
			result = true;
			for (AdUnit adUnit : mAdUnits) {
				if (!adUnit.isValid()) {
					Log.e(TAG, "the adUnit - " + adUnit.getAdUnitId() + " is not valid. Location - " + mLocation
							+ " will not be ready.");
					return false;
				}
			}
		}

		return result;
	}

	/**
	 * Recounts only selected units that still should show, and permanently drops the selected ones
	 * that no longer should, which also removes them from later toJson output. A type missing from
	 * the counts passes only when its minimum is 0.
	 */
	public boolean isLocationReady() {
		boolean result = false;
		if (isLocationReadyWeak()) {
			HashMap<String, Integer> totalAdUnitsPerType = new HashMap<>();
			List<AdUnit> adUnitsToRemove = new ArrayList<>();
			for (AdUnit au : mAdUnits) {
				if (au.getSelected()) {
					au.updateInstalledStatus();
					if (!au.shouldShow()) {
						adUnitsToRemove.add(au);
						continue;
					}

					int count = totalAdUnitsPerType.get(au.getType()) != null ? totalAdUnitsPerType.get(au.getType()) : 0;
					totalAdUnitsPerType.put(au.getType(), ++count);
				}
			}
			mAdUnits.removeAll(adUnitsToRemove); // remove the selected adUnits that should no longer be shown

			for (String minMaxType : mMinMaxAdUnitToDownload.keySet()) {
				if (!totalAdUnitsPerType.containsKey(minMaxType)) {
					if (mMinMaxAdUnitToDownload.get(minMaxType).first > 0) {
						return false;
					}
					continue;
				}

				if (totalAdUnitsPerType.get(minMaxType) < mMinMaxAdUnitToDownload.get(minMaxType).first) {
					return false;
				}
			}

			result = true;
		}

		return result;
	}

	public JSONObject getJson() {
		return mJson;
	}

	public List<AdUnit> getAdUnits() {
		return mAdUnits;
	}

	/**
	 * Needs the location folder's index.html and, for each selected unit, that unit's own files;
	 * unselected units are not checked.
	 */
	public boolean verifyOnDisk() {
		boolean result = false;

		String locationDir = mCacheDir + mLocation;
		if (mFileUtils.isFileExist(locationDir + "/index.html")) {
			for (AdUnit au : mAdUnits) {
				if (au.getSelected() && !au.verifyOnDisk()) {
					Log.e(TAG, "adUnit - " + au.getAdUnitId() + " files are missing - promotion page for location " + mLocation
							+ " does not verify.");
					return result;
				}
			}
		} else {
			Log.e(TAG, "skin files are missing - promotion page for location " + mLocation
					+ " does not verify.");
			return result;
		}

		result = true;
		return result;
	}

	public String getSkinUrl() {
		return mSkinUrl;
	}

	/**
	 * Returns null if any unit has no query info. When two units share a key, the later unit's
	 * value wins.
	 */
	public Map<String, String> getQueryInfo() {
		Map<String, String> queryInfo = new HashMap<>();
		for (AdUnit adUnit : mAdUnits) {
			Pair<String, String> adUnitInfo = adUnit.getAdUnitSkinQueryInfo();
			if (adUnitInfo == null) {
				queryInfo = null;
				break;
			}
			queryInfo.put(adUnitInfo.first, adUnitInfo.second);
		}
		return queryInfo;
	}

	/**
	 * Falls back to "NA" when the promotionPage object or its name cannot be read; getId below
	 * does the same for "id".
	 */
	public String getName() {
		try {
			JSONObject promoPageJsonObject = mJson.getJSONObject("promotionPage");
			if (promoPageJsonObject != null) {
				return promoPageJsonObject.optString("name", "NA");
			}
		} catch (JSONException e) {
		}
		return "NA";
	}

	public String getId() {
		try {
			JSONObject promoPageJsonObject = mJson.getJSONObject("promotionPage");
			if (promoPageJsonObject != null) {
				return promoPageJsonObject.optString("id", "NA");
			}
		} catch (JSONException e) {
		}
		return "NA";
	}

	public String getLocation() {
		return mLocation;
	}


	/**
	 * True when any parsed ad unit is an in-app purchase unit.
	 */
	public boolean isIapCampaign(){
		if (mAdUnits != null) {
			for (AdUnit adUnit: mAdUnits) {
				if (adUnit instanceof AdUnitIAP) {
					return true;
				}
			}
		}

		return false;
	}

}
