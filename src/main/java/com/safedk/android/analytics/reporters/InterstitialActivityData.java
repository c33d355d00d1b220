/*
 * Holds the facts about one interstitial ad display and writes them into a report as a nested
 * object. The constructor fixes most values, and setNetworkState and setForegroundActivityName
 * fill the remaining two afterwards. addDataToReport copies all of them under the
 * INTERSTITIAL_JSON key of the given report. setNetworkState has to be called first: with a null
 * network state the name() call throws, the catch only logs it, and the report gets no
 * interstitial entry at all.
 */
package com.safedk.android.analytics.reporters;

import com.safedk.android.analytics.NetworkStateManager;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

public class InterstitialActivityData {
    private static final String TAG = InterstitialActivityData.class.getSimpleName();
    private static final String INTERSTITIAL_JSON = "INTERSTITIAL_JSON";
    private static final String INTERSTITIAL_DURATION = "INTERSTITIAL_DURATION";
    private static final String INTERSTITIAL_HASH = "INTERSTITIAL_HASH";
    private static final String INTERSTITIAL_ACTIVITY_NAME = "INTERSTITIAL_ACTIVITY_NAME";
    private static final String IS_BACKGROUND = "IS_BACKGROUND";
    private static final String IS_CLICKED = "IS_CLICKED";
    private static final String CLICK_URL = "CLICK_URL";
    private static final String IS_ON_UI_THREAD = "IS_ON_UI_THREAD";
    private static final String PICTURES_TAKEN = "PICTURES_TAKEN";
    private static final String FOREGROUND_ACTIVITY = "FOREGROUND_ACTIVITY";
    private static final String INTERSTITIAL_FAULT = "INTERSTITIAL_FAULT";
    private static final String NETWORK_STATE = "NETWORK_STATE";
    private static final String SEARCHED_THROUGH_STACKTRACE = "SEARCHED_THROUGH_STACKTRACE";

    /**
     * Filled from the constructor's currentTime argument and written out as INTERSTITIAL_DURATION.
     */
    private long diff = 0;
    private String hashValue = "";
    private String interstitialActivityName = "";
    private final boolean isBackground;
    private final boolean isClicked;
    private final String clickUrl;
    private final boolean isCrashOnUiThread;
    private final int picturesTaken;
    private NetworkStateManager.NetworkTechnologyType networkState;
    private String foregroundActivityName;
    private final boolean interstitialFault;
    private final boolean searchedThroughSacktrace;

    public InterstitialActivityData(long currentTime, String hash, String interstitialActivityName, boolean isBackground,
                                    boolean isClicked, String clickUrl, boolean isOnUiThread, int picturesTaken,
                                    boolean interstitialFault, boolean searchedThroughSacktrace) {
        this.diff = currentTime;
        this.hashValue = hash;
        this.interstitialActivityName = interstitialActivityName;
        this.isBackground = isBackground;
        this.isClicked = isClicked;
        this.clickUrl = clickUrl;
        this.isCrashOnUiThread = isOnUiThread;
        this.picturesTaken = picturesTaken;
        this.interstitialFault = interstitialFault;
        this.searchedThroughSacktrace = searchedThroughSacktrace;
    }

    /**
     * Builds the nested object completely before attaching it, so the target report receives
     * either the full interstitial object or nothing. A null click URL or foreground activity name
     * leaves that key out, since JSONObject.put with a null value removes the mapping. The debug
     * log runs in both cases and shows whatever fields were added before any failure.
     */
    public void addDataToReport(JSONObject jsonObject) {
        JSONObject interstitialJson = new JSONObject();

        try {
            interstitialJson.put(INTERSTITIAL_DURATION, diff);
            interstitialJson.put(INTERSTITIAL_HASH, hashValue);
            interstitialJson.put(INTERSTITIAL_ACTIVITY_NAME, interstitialActivityName);
            interstitialJson.put(IS_BACKGROUND, isBackground);
            interstitialJson.put(IS_CLICKED, isClicked);
            interstitialJson.put(CLICK_URL, clickUrl);
            interstitialJson.put(IS_ON_UI_THREAD, isCrashOnUiThread);
            interstitialJson.put(NETWORK_STATE, networkState.name());
            interstitialJson.put(PICTURES_TAKEN, picturesTaken);
            interstitialJson.put(FOREGROUND_ACTIVITY, foregroundActivityName);
            interstitialJson.put(INTERSTITIAL_FAULT, interstitialFault);
            interstitialJson.put(SEARCHED_THROUGH_STACKTRACE, searchedThroughSacktrace);

            jsonObject.put(INTERSTITIAL_JSON, interstitialJson);
        } catch(Throwable e) {
            Logger.e(TAG, "couldn't put interstitial json in report", e);
        }

        Logger.d(TAG, "interstitialJson: " + interstitialJson.toString());
    }

    public void setNetworkState(NetworkStateManager.NetworkTechnologyType networkState) {
        this.networkState = networkState;
    }

    public void setForegroundActivityName(String foregroundActivityName) {
        this.foregroundActivityName = foregroundActivityName;
    }
}
