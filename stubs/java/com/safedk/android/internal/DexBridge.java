/* Stand-in for the SafeDK runtime: the bridge that instrumented SDK calls go through, written from its callers.
 * isSDKEnabled answers from the per-SDK toggles; generateEmptyObject gives the "empty" value of a JVM type
 * descriptor, returned by a wrapper in place of a disabled SDK's result. */
package com.safedk.android.internal;

import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DexBridge {

    /**
     * The SDK's "master" toggle in SafeDK's configuration. Only a signed configuration can set toggles and
     * none is loaded, so this is true for every SDK. It never throws: an error also gives true.
     */
    public static boolean isSDKEnabled(String sdkPackage) {
        try {
            return SafeDK.getInstance().getToggles(sdkPackage).isEnabled(SafeDKToggles.MASTER);
        } catch (Throwable e) {
            return true;
        }
    }

    /** Checks isSDKEnabled for the package before '|' in "package|signature" and, if enabled, starts measuring. */
    public static boolean startMeasureIfSDKEnabled(String packageAndSignature) {
        int bar = packageAndSignature.indexOf('|');
        String sdkPackage = bar < 0 ? packageAndSignature : packageAndSignature.substring(0, bar);
        boolean enabled = isSDKEnabled(sdkPackage);
        if (enabled) {
            StartTimeStats.getInstance().startMeasure(sdkPackage, packageAndSignature.substring(bar + 1));
        }
        return enabled;
    }

    /**
     * Primitives give their zero, String gives "", boxed numbers their zero, List/Set/Map/Collection an empty
     * mutable collection, a concrete class with a public no-arg constructor a new instance; anything else
     * (interfaces, abstract classes, enums, classes that cannot be built) gives null.
     */
    public static Object generateEmptyObject(String descriptor) {
        switch (descriptor) {
            case "Z": case "Ljava/lang/Boolean;": return Boolean.FALSE;
            case "B": case "Ljava/lang/Byte;": return (byte) 0;
            case "C": case "Ljava/lang/Character;": return (char) 0;
            case "S": case "Ljava/lang/Short;": return (short) 0;
            case "I": case "Ljava/lang/Integer;": return 0;
            case "J": case "Ljava/lang/Long;": return 0L;
            case "F": case "Ljava/lang/Float;": return 0f;
            case "D": case "Ljava/lang/Double;": return 0d;
            case "Ljava/lang/String;": return "";
            default: break;
        }
        if (!descriptor.startsWith("L") || !descriptor.endsWith(";")) {
            return null;
        }
        try {
            Class<?> type = Class.forName(descriptor.substring(1, descriptor.length() - 1).replace('/', '.'));
            if (type == List.class || type == Collection.class) {
                return new ArrayList<>();
            }
            if (type == Set.class) {
                return new HashSet<>();
            }
            if (type == Map.class) {
                return new HashMap<>();
            }
            if (type.isInterface() || type.isEnum() || Modifier.isAbstract(type.getModifiers())) {
                return null;
            }
            Constructor<?> noArg = type.getConstructor();
            return noArg.newInstance();
        } catch (Throwable e) {
            return null;
        }
    }
}
