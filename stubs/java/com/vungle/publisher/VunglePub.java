/* Stand-in for the Vungle SDK (com.vungle.publisher.VunglePub), written from its caller (the app's VungleBridge): the
 * SDK's singleton. It plays nothing: it keeps the app id and the event listeners (for a test to fire), has an
 * ad playable only after a test says so (setAdPlayable), and playAd uses that ad up. */
package com.vungle.publisher;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VunglePub {
    private static final VunglePub INSTANCE = new VunglePub();

    private String appId;
    private boolean adPlayable;
    private int playCount;
    private final List<EventListener> listeners = new ArrayList<>();

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public synchronized boolean init(Context context, String appId) {
        this.appId = appId;
        return appId != null && !appId.isEmpty();
    }

    public synchronized boolean isAdPlayable() {
        return adPlayable;
    }

    /**
     * This stub plays nothing and fires no listener event, unlike the Vungle SDK, which reports
     * onAdStart and onAdEnd.
     */
    public synchronized void playAd() {
        if (adPlayable) {
            adPlayable = false;
            playCount++;
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Replaces the listeners, as the SDK does. */
    public synchronized void setEventListeners(EventListener... eventListeners) {
        listeners.clear();
        listeners.addAll(Arrays.asList(eventListeners));
    }

    /** Stand-in only: an ad is (or is no longer) cached. */
    public synchronized void setAdPlayable(boolean playable) {
        adPlayable = playable;
    }

    public synchronized List<EventListener> getEventListeners() {
        return new ArrayList<>(listeners);
    }

    public synchronized String getAppId() {
        return appId;
    }

    public synchronized int getPlayCount() {
        return playCount;
    }
}
