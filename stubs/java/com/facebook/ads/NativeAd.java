/* Stand-in for the Facebook Audience Network SDK: the native ad (com.facebook.ads.NativeAd), written from its
 * callers, the first commit's NativeAd$1 (its load listener) and internal/view/b/a, b, d (its templates).
 * Fields i, j, z and h are package-visible as NativeAd$1 reads them; h is the media cache queue, the first
 * commit's CacheManager under its obfuscated name internal.c.b. The ad's texts and images come from the SDK's
 * server, which this app does not have: they stay null. The types of i and j are unnamed by the callers and
 * named here. This class must have no anonymous or local class: javac would name it NativeAd$1, the name of
 * the first commit's top-level class. */
package com.facebook.ads;

import android.widget.ImageView;

import com.facebook.ads.internal.util.p;

public class NativeAd {
    /** The app's listener; NativeAd$1 calls onAdClicked and onError. */
    Listener i;
    /** Told through c() when an ad adapter reports (NativeAd$1.a(AdAdapter)). */
    AdapterListener j;
    /** Load start time, System.currentTimeMillis(); NativeAd$1 reports the load time from it. */
    long z;
    /** Queue of media to cache for a loaded ad. */
    com.facebook.ads.internal.c.b h;

    public enum MediaCacheFlag {
        ICON,
        IMAGE,
        VIDEO
    }

    /** An ad image: NativeAd$1 reads its URL. */
    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public interface Listener {
        void onAdClicked(NativeAd ad);

        /** error is what internal.b_2.b() gives. */
        void onError(NativeAd ad, Object error);
    }

    public interface AdapterListener {
        void c();
    }

    /** Sets the listener of a child ad (NativeAd$1 passes one shared NativeAd$1$2). */
    void a(Listener listener) {
        this.i = listener;
    }

    // The ad's texts and images come from the SDK's ad server: none here.
    public String getAdTitle() {
        return null;
    }

    public String getAdSubtitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    /** Hands the image's URL to the image loader stand-in util.p; nothing without an image. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (image != null && imageView != null) {
            new p(imageView).a(image.getUrl());
        }
    }
}
