/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.AdSize), written from its callers (NexageAdapter, the
 * app's AdMob services and banner adaptors): a banner size in dp. A width of FULL_WIDTH means the full
 * width of the screen and a height of AUTO_HEIGHT a height chosen for it. */
package com.google.android.gms.ads;

public final class AdSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The size in pixels of the context's screen: a full width is the screen's width, an auto height 50 dp. */
    public int getWidthInPixels(android.content.Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return width == FULL_WIDTH ? metrics.widthPixels : Math.round(width * metrics.density);
    }

    public int getHeightInPixels(android.content.Context context) {
        // An auto height is always 50 dp here; the SDK picks 32, 50 or 90 dp by screen height.
        return Math.round((height == AUTO_HEIGHT ? 50 : height) * context.getResources().getDisplayMetrics().density);
    }

    public boolean isFullWidth() {
        return width == FULL_WIDTH;
    }

    public boolean isAutoHeight() {
        return height == AUTO_HEIGHT;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdSize && ((AdSize) o).width == width && ((AdSize) o).height == height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return (width == FULL_WIDTH ? "FULL_WIDTH" : String.valueOf(width)) + "x"
                + (height == AUTO_HEIGHT ? "AUTO_HEIGHT" : String.valueOf(height));
    }
}
