package com.privotec.mobile.acs.services;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's settings, read once from the bundled asset config.json (a JSON object of key/value
 * pairs).
 */
@Singleton
public class ConfigurationService {

	public static final String CONFIG_FILE = "config.json";

	private static final String TAG = "ConfigurationService";

	@Inject
	ApplicationService applicationService;

	private Activity mMainActivity;
	private Handler mHandler;
	private JSONObject mConfig;

	public void setMainActivity(Activity activity) {
		mMainActivity = activity;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	/**
	 * @return the value of the key as text, or null when the key is absent or null
	 */
	public String get(String key) {
		JSONObject config = getConfig();
		// isNull is true both for an absent key and for a JSON null, so both give null. Numbers
		// and booleans come back as text, for example 1 as "1".
		if (key == null || config.isNull(key)) {
			return null;
		}
		return String.valueOf(config.opt(key));
	}

	/**
	 * The "orientation" key: "landscape" (any case) locks the app to landscape, anything else to
	 * portrait.
	 */
	public boolean isLandscapeOrientation() {
		return "landscape".equalsIgnoreCase(get("orientation"));
	}

	/**
	 * The "inAppPurchaseDebug" key: "yes" grants purchases without a store.
	 */
	public boolean isInAppPurchaseDebug() {
		return "yes".equals(get("inAppPurchaseDebug"));
	}

	/**
	 * The file is loaded once, under the lock. A failed load caches an empty object, so a missing
	 * or broken file is not read again and every key reads as null.
	 */
	private synchronized JSONObject getConfig() {
		if (mConfig == null) {
			mConfig = load();
		}
		return mConfig;
	}

	private JSONObject load() {
		// Either context opens the same app assets.
		Context context = mMainActivity != null ? mMainActivity : applicationService.getContext();
		try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return new JSONObject(out.toString("UTF-8"));
		} catch (IOException | JSONException e) {
			Log.e(TAG, "cannot read " + CONFIG_FILE + ": " + e);
			return new JSONObject();
		}
	}
}
