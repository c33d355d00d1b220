/*
 * Holds the SafeDK library version as a compile-time string constant.
 */
package com.safedk.android;

public final class SafeDKBuildConfig {
    public final static String VERSION = "3.2.21";
}
