package com.privotec.publishingsdk.services;

import org.json.JSONObject;

/**
 * Hears the answer to an engagement request: the engagement's JSON, or null when the request
 * failed.
 */
public interface AnalyticsDelegate {
	/**
	 * decisionPoint names the engagement request that this call answers.
	 */
	void onRequestEngagementComplete(String decisionPoint, JSONObject json);
}
