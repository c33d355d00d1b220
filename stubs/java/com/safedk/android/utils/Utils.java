/* Stand-in for the SafeDK runtime: its reflection helper, written from its callers (SafeDKUrlConnection and
 * HockeyAppNetworkBridge read URLConnection's "connected" field with it). */
package com.safedk.android.utils;

import java.lang.reflect.Field;

public class Utils {

    /**
     * Value of the named field of target, looked up in its class and then its superclasses; null when no
     * class declares it or it cannot be read. Fields of java.net classes need the JVM option
     * --add-opens java.base/java.net=ALL-UNNAMED to be readable on a modular JVM.
     */
    public static Object getReflectionFieldValue(Object target, String fieldName) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException notHere) {
                // keep walking up
            } catch (Exception | LinkageError unreadable) {
                Logger.e("SafeDKUtils", "Cannot read field " + fieldName + " of " + type.getName(), unreadable);
                return null;
            }
        }
        return null;
    }
}
