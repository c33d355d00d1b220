/*
 * setLocations keeps only the "appShelf" set, and onConfigurationFetched copies it and downloads
 * each location on a background thread, reporting loaded or failed to mDelegate. show opens the
 * page only when its index.html is on disk. It records the location in mShownLocation and creates
 * the WebViewService on the UI thread. That service later reports back through this class's own
 * LocationInternalDelegate methods. close and isClosedByBackButton act on the last service
 * created, so they have nothing to act on until a show's UI-thread task has run.
 */
package com.privotec.publishingsdk.monetization.appshelf;

import android.util.Log;

import com.privotec.publishingsdk.configurationfetcher.ConfigurationFetcherImpl;
import com.privotec.publishingsdk.core.HttpConnector;
import com.privotec.publishingsdk.core.PublishingSDKAppInfo;
import com.privotec.publishingsdk.core.PublishingSDKErrors;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.core.utils.LocationInternalDelegate;
import com.privotec.publishingsdk.core.utils.PublishingSDKFileUtils;
import com.privotec.publishingsdk.core.utils.ZipDecompress;
import com.privotec.publishingsdk.monetization.Source;
import com.privotec.publishingsdk.services.AppShelfService;
import com.privotec.publishingsdk.services.ConfigurationFetcherDelegate;
import com.privotec.publishingsdk.services.WebViewDelegate;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The source "appShelf". For each of its locations it asks the app-shelf server
 * (settings "appShelf": serverDomain, default the configuration fetcher's) for the location's
 * configuration, {"url": zip of the page, "houseAds": {...}}, and unpacks the page into
 * <cacheDir>/ttpsdk/appShelf/<location>/; the house ads go to
 * <cacheDir>/ttpsdk/houseAds/houseAds_new.json for the house-ads banner. A location is ready when
 * its page is on disk. The page is shown by a WebViewService over the game, or in its own activity
 * when openOnNewActivity is set; the service's events, which carry no location, are passed on for
 * the shown location.
 */
public class AppShelfServiceImpl extends Source implements AppShelfService, LocationInternalDelegate, ConfigurationFetcherDelegate {
	private static final String TAG = AppShelfServiceImpl.class.getSimpleName();

	private final PublishingSDKAppInfo mAppInfo;
	private final ConfigurationFetcherHelper mConfig;
	private final String mStore;
	private final String mOrientation;
	private final LocationInternalDelegate mDelegate;
	private final WebViewDelegate mWebViewDelegate;
	private final PublishingSDKFileUtils mFileUtils = new PublishingSDKFileUtils();
	/**
	 * setLocations stores the caller's set itself, not a copy; the set is replaced, never changed,
	 * by this class.
	 */
	private Set<String> mLocations = new HashSet<String>();
	private WebViewService mWebViewService;
	/**
	 * The location of the last accepted show; it stays set after a close and is overwritten by the
	 * next show.
	 */
	private String mShownLocation;

	public AppShelfServiceImpl(PublishingSDKAppInfo appInfo, Map<String, Object> config, String store, String orientation,
			LocationInternalDelegate delegate, WebViewDelegate webViewDelegate) {
		super(appInfo);
		mAppInfo = appInfo;
		mStore = store;
		mOrientation = orientation;
		mDelegate = delegate;
		mWebViewDelegate = webViewDelegate;
		mConfig = new ConfigurationFetcherHelper(config, "appShelf", this);
	}

	@Override
	public void setLocations(Map<String, Set<String>> locations) {
		// A missing "appShelf" key gives an empty set, so later loops never meet null.
		Set<String> newLocations = locations.get("appShelf");
		mLocations = newLocations != null ? newLocations : new HashSet<String>();
	}

	@Override
	public Set<String> getLocations() {
		return mLocations;
	}

	@Override
	public void clearLocations() {
		mLocations = new HashSet<String>();
	}

	@Override
	public void onConfigurationFetched(boolean succeed) {
		// Snapshot taken on the calling thread, so the download loop is unaffected if the
		// locations are replaced or the caller's set changes meanwhile.
		final Set<String> locations = new HashSet<String>(mLocations);
		// Downloads run one after another, whatever the succeed flag says; each fetch starts its
		// own thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (String location : locations) {
					if (download(location)) {
						mDelegate.onLocationLoaded(location, AppShelfServiceImpl.this);
					} else {
						// Every failure is reported with the same base error, whatever the cause.
						mDelegate.onLocationFailed(location, PublishingSDKErrors.PSDK_CORE_BASE_ERROR, AppShelfServiceImpl.this);
					}
				}
			}
		}, "AppShelf-Download").start();
	}

	private boolean download(String location) {
		String serverDomain = mConfig.getString("serverDomain", ConfigurationFetcherImpl.DEFAULT_SERVER_DOMAIN);
		AppShelfServer server = new AppShelfServer();
		String configurationUrl = server.getAppShelfConfigurationUrl(location, mAppInfo.getAppId(), mStore,
				ServiceManager.instance().getLanguage(), serverDomain, mOrientation);
		// A missing URL or a missing answer both end the download with false.
		String configuration = configurationUrl == null ? null : server.getAppShelfConfiguration(configurationUrl.trim());
		if (configuration == null) {
			Log.e(TAG, "no app shelf configuration for location " + location);
			return false;
		}
		try {
			JSONObject json = new JSONObject(configuration);
			JSONObject houseAds = json.optJSONObject("houseAds");
			// The house ads are saved before the page download, so they are kept even when the
			// page fails; the save result is not checked.
			if (houseAds != null) {
				mFileUtils.saveStringToFile(getHouseAdsDir() + "houseAds_new.json", houseAds.toString());
			}
			// A missing "url" throws JSONException, which is caught below and answered with false.
			String pageUrl = json.getString("url");
			String dir = getPageDir(location);
			mFileUtils.makeDir(dir);
			HttpConnector connector = new HttpConnector(null);
			String zipName = pageUrl.substring(pageUrl.lastIndexOf('/') + 1).split("\\?")[0];
			// Short-circuits in order: download, unzip into the same folder, then the same
			// index.html test isLocationReady uses. The zip file is left in the folder.
			return connector.startDownload(pageUrl, dir) && new ZipDecompress(dir + "/" + zipName, dir).unzip()
					&& mFileUtils.isFileExist(dir + "/index.html");
		} catch (JSONException e) {
			Log.e(TAG, "app shelf configuration unreadable for location " + location + ": " + e.getMessage());
			return false;
		}
	}

	/**
	 * No trailing slash; callers add "/index.html".
	 */
	private String getPageDir(String location) {
		return mAppInfo.getCacheDir() + "/ttpsdk/appShelf/" + location;
	}

	/**
	 * Ends with a slash, so callers append the file name directly.
	 */
	private String getHouseAdsDir() {
		return mAppInfo.getCacheDir() + "/ttpsdk/houseAds/";
	}

	/** The house ads the app shelf server gave last (the newest file), "" when there are none. */
	@Override
	public String getHouseAdsConfiguration() {
		// Falls back to houseAds.json, which this class never writes.
		String houseAds = mFileUtils.getStringFromFile(getHouseAdsDir() + "houseAds_new.json");
		if (houseAds == null) {
			houseAds = mFileUtils.getStringFromFile(getHouseAdsDir() + "houseAds.json");
		}
		return houseAds != null ? houseAds : "";
	}

	@Override
	public boolean isLocationReady(String location) {
		// Readiness is only a file check, so it holds as long as the unpacked page stays in the
		// cache.
		return mFileUtils.isFileExist(getPageDir(location) + "/index.html");
	}

	@Override
	public boolean show(final String location) {
		// Not ready: no state changes and no show-failed event is sent.
		if (!isLocationReady(location)) {
			return false;
		}
		// Set before the UI task is queued, so it is in place before the web view can report any
		// event.
		mShownLocation = location;
		// Runs later on the UI thread, so show answers true before the page opens. Each show
		// creates a new WebViewService with this class as its event delegate.
		mAppInfo.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWebViewService = new WebViewService(AppShelfServiceImpl.this, mWebViewDelegate);
				mWebViewService.openWebViewWithUrl("file://" + getPageDir(location) + "/index.html", mAppInfo.getActivity(), mStore,
						mConfig.getBool("openOnNewActivity", false));
			}
		});
		return true;
	}

	@Override
	public boolean close() {
		// Null until the first show's UI task has run.
		if (mWebViewService == null) {
			return false;
		}
		mWebViewService.closeWebView();
		return true;
	}

	@Override
	public boolean isClosedByBackButton() {
		// False before any show.
		return mWebViewService != null && mWebViewService.isClosedByBackButton();
	}

	@Override
	public void onLocationLoaded(String location, Object caller) {
		// The caller is replaced with this source so mDelegate sees the source, not the web view
		// service.
		mDelegate.onLocationLoaded(location, this);
	}

	@Override
	public void onLocationFailed(String location, PublishingSDKErrors error, Object caller) {
		mDelegate.onLocationFailed(location, error, this);
	}

	@Override
	public void onShown(String location, Object caller) {
		// The location argument is dropped; before any show, mShownLocation is null and null is
		// reported.
		mDelegate.onShown(mShownLocation, this);
	}

	@Override
	public void onShowFailed(String location, Object caller) {
		mDelegate.onShowFailed(mShownLocation, this);
	}

	@Override
	public void onClosed(String location, Object caller) {
		mDelegate.onClosed(mShownLocation, this);
	}

	@Override
	public void onClicked(String location, Object caller) {
		mDelegate.onClicked(mShownLocation, this);
	}
}
