package com.privotec.publishingsdk.core.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Static helpers of the PSDK: the clock (in seconds), value buckets for analytics and the
 * connectivity checks.
 */
public class Utils {

	/** Banner sizes by the screen's width in dp: 320x50, 468x60 and 728x90. */
	public enum BannerSize {
		BannerSizeSmall, BannerSizeMedium, BannerSizeLarge
	}

	/**
	 * The largest banner that fits the screen's width (in dp) in the given orientation: the long
	 * side for "landscape", the short side otherwise.
	 */
	public static BannerSize calculateBannerSize(Activity activity, String orientation) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int longSide = Math.max(dm.widthPixels, dm.heightPixels);
		int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
		float widthDp = ("landscape".equalsIgnoreCase(orientation) ? longSide : shortSide) / dm.density;
		if (widthDp >= 728) {
			return BannerSize.BannerSizeLarge;
		}
		if (widthDp >= 468) {
			return BannerSize.BannerSizeMedium;
		}
		return BannerSize.BannerSizeSmall;
	}

	public static boolean isKindle() {
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/** The MD5 of the text (UTF-8) as 32 lower-case hex digits. */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	/**
	 * Wall-clock time in seconds; the session, restart and launch-time limits compare with it.
	 */
	public static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * The bucket label of a value: the first step that is not below it ("10" for 7 with steps
	 * {5, 10, 20}), or the last step followed by "+" when the value is above every step ("20+").
	 */
	public static String roundTo(int value, int[] steps) {
		for (int step : steps) {
			if (value <= step) {
				return String.valueOf(step);
			}
		}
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
}
