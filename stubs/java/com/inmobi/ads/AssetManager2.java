/* Stand-in for the InMobi SDK (com.inmobi.ads.AssetManager2), written from its caller (AdLoader): the asset
 * downloader. Nothing is downloaded: downloadAsset records the URL; the listeners added per URL are kept so
 * that a test can report a download (getListeners(url)). */
package com.inmobi.ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetManager2 {
    private static final AssetManager2 INSTANCE = new AssetManager2();
    private final Map<String, List<AssetListener>> listeners = new HashMap<>();
    private final List<String> requested = new ArrayList<>();

    public interface AssetListener {
        void onAssetDownloaded(VideoAsset asset, boolean wasCached, String requestId);

        void onAssetDownloadFailed(VideoAsset asset, String requestId);
    }

    public static AssetManager2 getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(String url, AssetListener listener) {
        List<AssetListener> list = listeners.get(url);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(url, list);
        }
        list.add(listener);
    }

    public synchronized void removeListener(String url, AssetListener listener) {
        List<AssetListener> list = listeners.get(url);
        if (list != null) {
            list.remove(listener);
        }
    }

    public synchronized void downloadAsset(String url, String requestId) {
        requested.add(url);
    }

    /** Stand-in only: a copy of the listeners waiting on url. */
    public synchronized List<AssetListener> getListeners(String url) {
        List<AssetListener> list = listeners.get(url);
        return list == null ? new ArrayList<AssetListener>() : new ArrayList<>(list);
    }

    /** Stand-in only: the URLs asked for, in order. */
    public synchronized List<String> getRequestedUrls() {
        return new ArrayList<>(requested);
    }
}
