/*
 * Runs the promotion-page ad source. When configuration arrives, it builds a PromotionPage for
 * each configured location on a background thread and starts that page's download, keeping the
 * pages in a concurrent map keyed by location. When a page reports loaded, its skin folder is
 * copied into the location's folder before the loaded event goes upward. show gathers store prices
 * for the page's purchase units and then opens a web view on the UI thread. Page callbacks are
 * forwarded to the location delegate with this object as caller, and locations must be set before
 * a fetch, since only those are built.
 */
package com.privotec.publishingsdk.monetization.promotionpage;

import android.util.Log;

import com.privotec.publishingsdk.core.PublishingSDKAppInfo;
import com.privotec.publishingsdk.core.PublishingSDKErrors;
import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.core.utils.LocationInternalDelegate;
import com.privotec.publishingsdk.core.utils.Utils;
import com.privotec.publishingsdk.monetization.Source;
import com.privotec.publishingsdk.services.ConfigurationFetcherDelegate;
import com.privotec.publishingsdk.services.InAppDelegate;
import com.privotec.publishingsdk.services.WebViewDelegate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The source "promotionPage". Its settings ("promotionPage") give each location its page,
 * "locations": {"<location>": {"promotionPage": {...}}}, and how it opens ("openOnNewActivity",
 * "sendIDFA"). For each location the page's skin and ad units are downloaded; once loaded, the skin
 * is put in the location's folder (<cacheDir>/ttpsdk/promoPage/<location>/, where the ad units'
 * files are), which is the page that is shown. The page's events are passed on as this source's.
 */
public class PromotionPageImpl extends Source implements LocationInternalDelegate, ConfigurationFetcherDelegate {
	private static final String TAG = PromotionPageImpl.class.getSimpleName();

	private final PublishingSDKAppInfo mAppInfo;
	private final ConfigurationFetcherHelper mConfig;
	private final String mStore;
	private final LocationInternalDelegate mDelegate;
	private final WebViewDelegate mWebViewDelegate;
	private final InAppDelegate mInAppDelegate;
	/**
	 * Filled on the download thread and read from show and readiness checks on other threads,
	 * which a ConcurrentHashMap allows without locking.
	 */
	private final Map<String, PromotionPage> mPages = new ConcurrentHashMap<String, PromotionPage>();
	/**
	 * Replaced, never changed in place, by setLocations and clearLocations; a fetch copies it
	 * first.
	 */
	private Set<String> mLocations = new HashSet<String>();
	/**
	 * The view from the most recent show; before any show, close and isClosedByBackButton both
	 * give false.
	 */
	private PromotionPageWebView mWebView;

	public PromotionPageImpl(PublishingSDKAppInfo appInfo, Map<String, Object> config, String store,
			LocationInternalDelegate delegate, WebViewDelegate webViewDelegate, InAppDelegate inAppDelegate) {
		super(appInfo);
		mAppInfo = appInfo;
		mStore = store;
		mDelegate = delegate;
		mWebViewDelegate = webViewDelegate;
		mInAppDelegate = inAppDelegate;
		mConfig = new ConfigurationFetcherHelper(config, "promotionPage", this);
	}

	@Override
	public void setLocations(Map<String, Set<String>> locations) {
		// Only the promotionPage entry concerns this source; a missing entry becomes an empty set,
		// so getLocations and fetches never see null.
		Set<String> newLocations = locations.get("promotionPage");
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
		// Copied here because the worker runs after this method returns, and setLocations may
		// replace mLocations in the meantime.
		final Set<String> locations = new HashSet<String>(mLocations);
		// A missing section leaves pages null, which makes every location fail below.
		final JSONObject pages = mConfig.getJSONObject("locations");
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (String location : locations) {
					JSONObject json = pages != null ? pages.optJSONObject(location) : null;
					// Each location gets a new page with its own AdUnitMgr, so a refetch replaces
					// the map entry rather than updating the old page.
					PromotionPage page = new PromotionPage(mAppInfo, PromotionPageImpl.this, new AdUnitMgr(mAppInfo), mInAppDelegate);
					// A location absent from the section and one whose JSON fromJson rejects both
					// report PSDK_PROMOTION_PAGE_FAILED_INVALID_JSON_ERROR and get no new entry;
					// an entry from an earlier fetch stays in the map.
					if (json == null || !page.fromJson(json)) {
						Log.e(TAG, "no valid promotion page for location " + location);
						mDelegate.onLocationFailed(location, PublishingSDKErrors.PSDK_PROMOTION_PAGE_FAILED_INVALID_JSON_ERROR, PromotionPageImpl.this);
						continue;
					}
					// Put in the map before the download starts, so onLocationLoaded, called back
					// with this location, can find the page.
					mPages.put(location, page);
					page.startDownload(location);
				}
			}
		}, "PromotionPage-Download").start();
	}

	@Override
	public boolean isLocationReady(String location) {
		PromotionPage page = mPages.get(location);
		// Ready needs a page in the map, the page's own ready state and verifyOnDisk to pass, all
		// three.
		return page != null && page.isLocationReady() && page.verifyOnDisk();
	}

	@Override
	public boolean show(final String location) {
		final PromotionPage page = mPages.get(location);
		// The page is looked up once, and that instance is the one shown, even if a refetch
		// replaces the map entry before the UI thread runs.
		if (page == null || !isLocationReady(location)) {
			return false;
		}
		// Prices are gathered on the calling thread before the UI hop. For example, a
		// store-product unit that the delegate prices plus a unit bought with game currency give a
		// map with one entry. A null price or a null in-app delegate leaves a product out.
		final Map<String, String> prices = new HashMap<String, String>();
		for (AdUnit adUnit : page.getAdUnits()) {
			String productId = adUnit instanceof AdUnitIAP ? ((AdUnitIAP) adUnit).getProductId() : null;
			String price = productId != null && mInAppDelegate != null ? mInAppDelegate.getPriceString(productId) : null;
			if (price != null) {
				prices.put(productId, price);
			}
		}
		// true means only that opening was queued on the UI thread; the outcome arrives later
		// through onShown or onShowFailed.
		mAppInfo.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWebView = new PromotionPageWebView(PromotionPageImpl.this, mWebViewDelegate, page, mInAppDelegate);
				// sendIDFA and openOnNewActivity default to false when the settings lack them.
				mWebView.openUrl(page.getPromotionPagePath(), mAppInfo.getActivity(), mStore, location,
						mConfig.getBool("sendIDFA", false), mConfig.getBool("openOnNewActivity", false), null, prices);
			}
		});
		return true;
	}

	@Override
	public boolean close() {
		if (mWebView == null) {
			return false;
		}
		// mWebView is not cleared here, so later calls still reach the last view and return true.
		mWebView.closeWebView();
		return true;
	}

	@Override
	public boolean isClosedByBackButton() {
		return mWebView != null && mWebView.isClosedByBackButton();
	}

	/** The skin goes into the location's folder before the location is reported loaded. */
	@Override
	public void onLocationLoaded(String location, Object caller) {
		PromotionPage page = mPages.get(location);
		// Skins are stored under the MD5 of their URL, so locations with the same skin URL share
		// one downloaded folder, which is then copied into each location's own folder.
		String skinDir = mAppInfo.getCacheDir() + "/ttpsdk/promoPage//skins/" + Utils.md5(page.getSkinUrl());
		try {
			// A failed copy turns the load into PSDK_PROMOTION_PAGE_BASE_ERROR, so the delegate
			// never hears loaded for a location whose skin copy did not finish.
			copy(new File(skinDir), new File(mAppInfo.getCacheDir() + "/ttpsdk/promoPage/" + location));
		} catch (IOException e) {
			Log.e(TAG, "promotion page skin not placed for location " + location + ": " + e.getMessage());
			mDelegate.onLocationFailed(location, PublishingSDKErrors.PSDK_PROMOTION_PAGE_BASE_ERROR, this);
			return;
		}
		mDelegate.onLocationLoaded(location, this);
	}

	/**
	 * Copies a directory tree recursively, creating target folders and overwriting files of the
	 * same name. Files already in the target but absent from the source are kept, so the ad units'
	 * files stay beside the skin.
	 */
	private static void copy(File from, File to) throws IOException {
		to.mkdirs();
		File[] files = from.listFiles();
		// listFiles gives null when the source is missing or is not a directory; that becomes an
		// IOException, so onLocationLoaded fails the location. An empty folder copies nothing and
		// passes.
		if (files == null) {
			throw new IOException("no skin in " + from);
		}
		for (File file : files) {
			if (file.isDirectory()) {
				copy(file, new File(to, file.getName()));
			} else {
				InputStream in = new FileInputStream(file);
				OutputStream out = new FileOutputStream(new File(to, file.getName()));
				try {
					byte[] buffer = new byte[8192];
					int n;
					// Copies in 8192-byte chunks until read signals end of file with -1.
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
				} finally {
					// Both streams are closed even when reading or writing throws.
					in.close();
					out.close();
				}
			}
		}
	}

	@Override
	public void onLocationFailed(String location, PublishingSDKErrors error, Object caller) {
		// Page events go up with this source as caller in place of the page that raised them.
		mDelegate.onLocationFailed(location, error, this);
	}

	@Override
	public void onShown(String location, Object caller) {
		mDelegate.onShown(location, this);
	}

	@Override
	public void onShowFailed(String location, Object caller) {
		mDelegate.onShowFailed(location, this);
	}

	@Override
	public void onClosed(String location, Object caller) {
		mDelegate.onClosed(location, this);
	}

	@Override
	public void onClicked(String location, Object caller) {
		mDelegate.onClicked(location, this);
	}
}
