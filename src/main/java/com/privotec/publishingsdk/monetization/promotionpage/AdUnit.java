package com.privotec.publishingsdk.monetization.promotionpage;

import android.content.pm.PackageManager;
import android.util.Log;
import android.util.Pair;

import com.privotec.publishingsdk.core.HttpConnector;
import com.privotec.publishingsdk.core.PublishingSDKAppInfo;
import com.privotec.publishingsdk.core.utils.PSDKEnums;
import com.privotec.publishingsdk.core.utils.PublishingSDKFileUtils;
import com.privotec.publishingsdk.core.utils.ZipDecompress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One item a promotion page offers, read from the page's "adUnits" entry:
 * {"id", "type" (default "campaign"), "priority" (default 0, lower first), "packageName" (the
 * promoted app), "creativeUrl" (optional zip of the unit's files), "totalClicks",
 * "totalImpressions"}. Its files go to <cacheDir>/ttpsdk/promoPage/<location>/<id>/, next to the
 * location's page. A unit for an app already installed, or for this app, is not shown.
 */
public class AdUnit {
	protected static final String TAG = AdUnit.class.getSimpleName();

	protected final PublishingSDKAppInfo mAppInfo;
	protected final JSONObject mJson;
	protected final String mAdUnitId;
	protected final String mType;
	protected final int mPriority;
	protected final String mPackageName;
	protected final String mCreativeUrl;
	protected final PublishingSDKFileUtils mFileUtils = new PublishingSDKFileUtils();
	protected boolean mSelected;
	protected boolean mInstalled;
	protected int mTotalClicks;
	protected int mTotalImpressions;
	protected String mLocation;

	public AdUnit(PublishingSDKAppInfo appInfo, JSONObject json) {
		mAppInfo = appInfo;
		mJson = json;
		mAdUnitId = json.optString("id", null);
		mType = json.optString("type", PromotionPage.PROMOTION_TYPE_CAMPAIGN);
		mPriority = json.optInt("priority", 0);
		mPackageName = json.optString("packageName", null);
		mCreativeUrl = json.optString("creativeUrl", null);
		mTotalClicks = json.optInt("totalClicks", 0);
		mTotalImpressions = json.optInt("totalImpressions", 0);
	}

	public String getAdUnitId() {
		return mAdUnitId;
	}

	public void setSelected(boolean selected) {
		mSelected = selected;
	}

	public boolean getSelected() {
		return mSelected;
	}

	public void updateInstalledStatus() {
		// Reset first, so a unit without a package name counts as not installed.
		mInstalled = false;
		if (mPackageName != null) {
			try {
				// getPackageInfo throws NameNotFoundException for an absent package; reaching the
				// next line means it is installed.
				mAppInfo.getActivity().getPackageManager().getPackageInfo(mPackageName, 0);
				mInstalled = true;
			} catch (PackageManager.NameNotFoundException e) {
				mInstalled = false;
			}
		}
	}

	public boolean shouldShow() {
		return !mInstalled && !promotesCurrentApp();
	}

	public boolean promotesCurrentApp() {
		return mPackageName != null && mPackageName.equals(mAppInfo.getAppId());
	}

	public int getPriority() {
		return mPriority;
	}

	public String getType() {
		return mType;
	}

	/** Downloads and unpacks the unit's files for the location, unless they are there already. */
	public PSDKEnums.DownloadStatus startDownload(String location) {
		mLocation = location;
		// A unit without files has nothing to fetch and counts as downloaded.
		if (mCreativeUrl == null) {
			return PSDKEnums.DownloadStatus.SUCCEEDED;
		}
		// Needs mLocation, set just above, because the folder path includes it.
		if (verifyOnDisk()) {
			return PSDKEnums.DownloadStatus.ALREADY_EXISTS;
		}
		String dir = getDir();
		mFileUtils.makeDir(dir);
		String zipName = mCreativeUrl.substring(mCreativeUrl.lastIndexOf('/') + 1).split("\\?")[0];
		if (!new HttpConnector(null).startDownload(mCreativeUrl, dir) || !new ZipDecompress(dir + "/" + zipName, dir).unzip()) {
			Log.e(TAG, "failed to download the files of ad unit " + mAdUnitId);
			// On failure the zip is removed and then the folder, which File.delete removes only
			// when it is empty.
			mFileUtils.removeFile(dir + "/" + zipName);
			mFileUtils.removeFile(dir);
			return PSDKEnums.DownloadStatus.FAILED;
		}
		// After a good unpack only the unpacked files stay, and those are what verifyOnDisk looks
		// for.
		mFileUtils.removeFile(dir + "/" + zipName);
		return PSDKEnums.DownloadStatus.SUCCEEDED;
	}

	public void incrementTotalClicks() {
		mTotalClicks++;
	}

	public void incrementTotalImpressions() {
		mTotalImpressions++;
	}

	public boolean isValid() {
		return mAdUnitId != null && !mAdUnitId.isEmpty();
	}

	public boolean verifyOnDisk() {
		if (mCreativeUrl == null) {
			return true;
		}
		// Any file in the folder counts as on disk. Before startDownload has set a location,
		// nothing does.
		String[] files = mLocation == null ? null : new java.io.File(getDir()).list();
		return files != null && files.length > 0;
	}

	public JSONObject toJson() {
		try {
			// A copy of the source entry with the current counts, so mJson itself keeps the counts
			// it was read with.
			return new JSONObject(mJson.toString()).put("totalClicks", mTotalClicks).put("totalImpressions", mTotalImpressions);
		} catch (JSONException e) {
			Log.e(TAG, "failed to write ad unit " + mAdUnitId + ": " + e.getMessage());
			return null;
		}
	}

	/** The unit's entry for the skin's query: its id and the folder of its files. */
	public Pair<String, String> getAdUnitSkinQueryInfo() {
		// The unit's folder is named by its id, so both halves of the pair are the id.
		return isValid() ? new Pair<String, String>(mAdUnitId, mAdUnitId) : null;
	}

	protected String getDir() {
		return mAppInfo.getCacheDir() + "/ttpsdk/promoPage/" + mLocation + "/" + mAdUnitId;
	}
}
