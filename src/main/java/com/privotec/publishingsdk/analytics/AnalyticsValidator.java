package com.privotec.publishingsdk.analytics;

import android.util.Log;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * The checks every analytics backend shares: an event's params must have non-empty keys and
 * values that are not null. Problems are only logged; the event is still sent.
 */
public class AnalyticsValidator {

	private static final String TAG = AnalyticsValidator.class.getSimpleName();

	public void validateParams(JSONObject params) {
		if (params == null) {
			return;
		}
		Iterator<String> keys = params.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// An empty key is logged, and its value is still checked below.
			if (key.isEmpty()) {
				Log.w(TAG, "a parameter has an empty key.");
			}
			// The key came from the iterator, so it exists; this is true only for a JSON null
			// value.
			if (params.isNull(key)) {
				Log.w(TAG, "parameter " + key + " has no value.");
			}
		}
	}
}
