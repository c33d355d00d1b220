/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.MobileAds), written from its caller (the app's
 * AdmobBridge): one rewarded-video ad instance for the app. It loads and shows nothing: it keeps the
 * listener, the last request and whether a load or show was asked, and is loaded only after a test says
 * so (setLoaded), which a show uses up. A test fires the callbacks through getListener(). */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {
    private static RewardedVideo sRewardedVideo;

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (sRewardedVideo == null) {
            sRewardedVideo = new RewardedVideo();
        }
        return sRewardedVideo;
    }

    /** The rewarded-video ad instance. */
    public static class RewardedVideo implements RewardedVideoAd {
        private RewardedVideoAdListener listener;
        private String adUnitId;
        private AdRequest lastRequest;
        private boolean loaded;
        private int loadCount;
        private int showCount;

        @Override
        public synchronized boolean isLoaded() {
            return loaded;
        }

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public synchronized void loadAd(String adUnitId, AdRequest request) {
            // Nothing loads here: loaded stays as setLoaded left it and no callback fires, unlike
            // the SDK.
            this.adUnitId = adUnitId;
            this.lastRequest = request;
            loadCount++;
        }

        @Override
        public synchronized void show() {
            if (loaded) {
                loaded = false;
                showCount++;
            }
        }

        @Override
        public void resume(Context context) {
        }

        @Override
        public void pause(Context context) {
        }

        @Override
        public void destroy(Context context) {
        }

        /** Stand-in only: an ad came for the last request. */
        public synchronized void setLoaded(boolean loaded) {
            this.loaded = loaded;
        }

        public RewardedVideoAdListener getListener() {
            return listener;
        }

        public synchronized String getAdUnitId() {
            return adUnitId;
        }

        public synchronized AdRequest getLastRequest() {
            return lastRequest;
        }

        public synchronized int getLoadCount() {
            return loadCount;
        }

        public synchronized int getShowCount() {
            return showCount;
        }
    }
}
