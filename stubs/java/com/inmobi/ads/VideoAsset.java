/* Stand-in for the InMobi SDK (com.inmobi.ads.VideoAsset), written from its caller (AdLoader): a downloaded video
 * file of an ad. */
package com.inmobi.ads;

public class VideoAsset {
    private final String url;
    private final String filePath;
    private final long downloadLatency;

    public VideoAsset(String url, String filePath, long downloadLatency) {
        this.url = url;
        this.filePath = filePath;
        this.downloadLatency = downloadLatency;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    /** Milliseconds. */
    public long getDownloadLatency() {
        return downloadLatency;
    }
}
