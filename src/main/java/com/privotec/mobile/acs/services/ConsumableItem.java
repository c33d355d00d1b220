package com.privotec.mobile.acs.services;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the app keeps of a consumable's purchases: how many were bought and when the last two
 * purchases were (seconds since the epoch). It is stored in user data as a JSON string.
 */
public class ConsumableItem {

	private static final String TAG = "ConsumableItem";

	public String productId;
	public String productName;
	public long currentPurchaseDate;
	public int quantity;
	public long prevPurchaseDate;

	public ConsumableItem(String productId, String productName, long currentPurchaseDate, int quantity, long prevPurchaseDate) {
		this.productId = productId;
		this.productName = productName;
		this.currentPurchaseDate = currentPurchaseDate;
		this.quantity = quantity;
		this.prevPurchaseDate = prevPurchaseDate;
	}

	/**
	 * @return the item, or null when the text is no stored item
	 */
	public static ConsumableItem newConsumableItemFromString(String text) {
		try {
			JSONObject json = new JSONObject(text);
			// productId and productName default to empty text when absent. The two dates and the
			// quantity are required, and a missing one gives null.
			return new ConsumableItem(json.optString("productId"), json.optString("productName"),
					json.getLong("currentPurchaseDate"), json.getInt("quantity"), json.getLong("prevPurchaseDate"));
		} catch (JSONException e) {
			Log.e(TAG, "not a consumable item: " + text);
			return null;
		}
	}

	public String consumableItemToString(ConsumableItem item) {
		JSONObject json = new JSONObject();
		try {
			json.put("productId", item.productId);
			json.put("productName", item.productName);
			json.put("currentPurchaseDate", item.currentPurchaseDate);
			json.put("quantity", item.quantity);
			json.put("prevPurchaseDate", item.prevPurchaseDate);
		} catch (JSONException e) {
			// If a put fails, the JSON built so far is still returned.
			Log.e(TAG, "cannot write " + item.productId + ": " + e.getMessage());
		}
		return json.toString();
	}

	/**
	 * The time between the last two purchases in 5-minute buckets, for example "10-15 MIN", or
	 * "40+ MIN".
	 */
	public String getTimeDifferenceBetweenPurchases() {
		// Integer division drops partial minutes. 899 seconds gives 14 minutes, which lands in
		// "10-15 MIN".
		long minutes = (currentPurchaseDate - prevPurchaseDate) / 60;
		if (minutes < 40) {
			// A negative difference gives a negative bucket. For example, -7 minutes gives "-5-0
			// MIN".
			long range = minutes - minutes % 5;
			return range + "-" + (range + 5) + " MIN";
		}
		return "40+ MIN";
	}
}
