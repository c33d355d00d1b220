/* Stand-in for the SafeDK runtime: the table of instrumented SDKs, written from its callers. The
 * name/package pairs are the ones the repo's own log tags and isSDKEnabled keys pair up (for example
 * "HockeyAppFiles" next to "net.hockeyapp.android"); names prefix the partial-bridge class names. */
package com.safedk.android.utils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SdksMapping {
    private static final Map<String, String> NAME_BY_PACKAGE = new LinkedHashMap<>();

    static {
        NAME_BY_PACKAGE.put("com.amazon.device.iap", "AmazonInAppPurchase");
        NAME_BY_PACKAGE.put("com.amazonaws", "AWSMobile");
        NAME_BY_PACKAGE.put("com.amazonaws.services.kinesis", "AmazonKinesis");
        NAME_BY_PACKAGE.put("com.facebook.ads", "FacebookAudienceNetwork");
        NAME_BY_PACKAGE.put("com.applovin", "AppLovin");
        NAME_BY_PACKAGE.put("com.appsflyer", "AppsFlyer");
        NAME_BY_PACKAGE.put("org.coco2dx", "Cocos2D");
        NAME_BY_PACKAGE.put("com.draratix", "DraraTix");
        NAME_BY_PACKAGE.put("com.google.android.exoplayer", "ExoPlayer");
        NAME_BY_PACKAGE.put("com.flurry", "FlurryAnalytics");
        NAME_BY_PACKAGE.put("com.google.ads", "GoogleMobileAdsAdMob");
        NAME_BY_PACKAGE.put("com.google.android.gms.analytics", "GooglePlayAnalytics");
        NAME_BY_PACKAGE.put("net.hockeyapp.android", "HockeyApp");
        NAME_BY_PACKAGE.put("com.aldevio", "IntegralAdScience");
        NAME_BY_PACKAGE.put("com.millennialmedia", "MillennialMedia");
        NAME_BY_PACKAGE.put("com.mopub", "MoPub");
        NAME_BY_PACKAGE.put("com.startapp", "StartApp");
        NAME_BY_PACKAGE.put("com.unity3d.ads", "UnityAds");
        NAME_BY_PACKAGE.put("com.vungle", "Vungle");
        NAME_BY_PACKAGE.put("com.google.android.youtube.player", "YouTubeAndroidPlayer");
        NAME_BY_PACKAGE.put("com.inmobi", "inMobi");
        NAME_BY_PACKAGE.put("com.jirbo.adcolony", "AdColony");
    }

    /** The SDK's name, or the package itself when it is not a known SDK. */
    public static String getSdkNameByPackage(String sdkPackage) {
        String name = NAME_BY_PACKAGE.get(sdkPackage);
        return name != null ? name : sdkPackage;
    }

    /** The package of the SDK owning the class: the longest known package the class name lies in, else null. */
    public static String getSdkPackageByClass(String className) {
        String best = null;
        if (className != null) {
            for (String sdkPackage : NAME_BY_PACKAGE.keySet()) {
                if (className.startsWith(sdkPackage + ".") && (best == null || sdkPackage.length() > best.length())) {
                    best = sdkPackage;
                }
            }
        }
        return best;
    }

    /** A stable id for a known SDK (a name-based UUID of its package), null for anything else. */
    public static String getSdkUUIDByPackage(String sdkPackage) {
        if (sdkPackage == null || !NAME_BY_PACKAGE.containsKey(sdkPackage)) {
            return null;
        }
        return UUID.nameUUIDFromBytes(sdkPackage.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** True when other known SDK packages lie inside this one (com.amazonaws holds com.amazonaws.services.kinesis). */
    public static boolean hasDependentPackages(String sdkPackage) {
        return getSdkDependentPackages(sdkPackage).size() > 1;
    }

    /** The package itself, then the known SDK packages inside it (com.amazonaws, com.amazonaws.services.kinesis). */
    public static List<String> getSdkDependentPackages(String sdkPackage) {
        List<String> dependents = new ArrayList<>();
        dependents.add(sdkPackage);
        for (String other : NAME_BY_PACKAGE.keySet()) {
            if (other.startsWith(sdkPackage + ".")) {
                dependents.add(other);
            }
        }
        return dependents;
    }

    public static Iterable<String> getAllSdkNames() {
        return Collections.unmodifiableCollection(NAME_BY_PACKAGE.values());
    }
}
