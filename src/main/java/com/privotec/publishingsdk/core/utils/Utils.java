package com.privotec.publishingsdk.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers of the PSDK: the clock (in seconds), value buckets for analytics and the
 * connectivity checks.
 */
public class Utils {

	/** The banner sizes a screen takes: 320x50, 468x60 or 728x90 dp. */
	public enum BannerSize {
		BannerSizeSmall, BannerSizeMedium, BannerSizeLarge
	}

	/**
	 * The largest banner that fits across the screen in the given orientation ("portrait" or
	 * "landscape"): 728 dp wide or more gives Large, 468 dp or more Medium, else Small.
	 */
	public static BannerSize calculateBannerSize(Context context, String orientation) {
		Configuration config = context.getResources().getConfiguration();
		// Width and height swap with rotation, so the sides are sorted and the orientation picks
		// one. A 400x800 dp screen gives 400 in portrait (Small) and 800 in landscape (Large).
		int shortSide = Math.min(config.screenWidthDp, config.screenHeightDp);
		int longSide = Math.max(config.screenWidthDp, config.screenHeightDp);
		int width = "portrait".equalsIgnoreCase(orientation) ? shortSide : longSide;
		if (width >= 728) {
			return BannerSize.BannerSizeLarge;
		}
		if (width >= 468) {
			return BannerSize.BannerSizeMedium;
		}
		return BannerSize.BannerSizeSmall;
	}

	public static boolean isKindle() {
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/** The install's advertising id, as the PSDK's user data knows it. */
	public static String getAdvertisingId() {
		return com.privotec.publishingsdk.core.ServiceManager.instance().getUserData().getUserId();
	}

	/** The MD5 of the text (UTF-8) as 32 lower-case hex digits. */
	public static String md5(String text) {
		return hexDigest("MD5", text);
	}

	/**
	 * Wall-clock time in seconds; the session, restart and launch-time limits compare with it.
	 */
	public static long now() {
		// Integer division drops the milliseconds: 1,699,999 ms gives 1,699 s.
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * The bucket label of a value: the first step that is not below it ("10" for 7 with steps
	 * {5, 10, 20}), or the last step followed by "+" when the value is above every step ("20+").
	 */
	public static String roundTo(int value, int[] steps) {
		// Steps must be ascending for the first match to be the nearest bucket.
		for (int step : steps) {
			if (value <= step) {
				return String.valueOf(step);
			}
		}
		// Empty steps throw ArrayIndexOutOfBoundsException here.
		return steps[steps.length - 1] + "+";
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	public static boolean isConnectedWifi(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isConnectedMobile(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * Copies add's entries into base and returns base; a key base already has is replaced only
	 * when overwrite is true.
	 */
	public static JSONObject mergeJsons(JSONObject base, JSONObject add, boolean overwrite) {
		if (base == null) {
			base = new JSONObject();
		}
		if (add != null) {
			Iterator<String> keys = add.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// With overwrite false, base keeps its own value on every shared key.
				if (overwrite || !base.has(key)) {
					try {
						base.put(key, add.get(key));
					} catch (JSONException e) {
						// a key just read from add always has a value
					}
				}
			}
		}
		return base;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return null;
		}
		return cm.getActiveNetworkInfo();
	}

	/** The SHA-256 digest of the text's UTF-8 bytes in lowercase hex, or null without SHA-256. */
	public static String SHA256(String text) {
		return hexDigest("SHA-256", text);
	}

	/** The digest of the text's UTF-8 bytes in lowercase hex, or null without the algorithm. */
	private static String hexDigest(String algorithm, String text) {
		try {
			// Only a missing algorithm gives null. A null text throws NullPointerException here.
			byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// %02x keeps the leading zero, so every byte gives two digits (0x0a gives "0a")
				// and the length is fixed: 32 for MD5, 64 for SHA-256.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
