/* Stand-in for the Facebook Audience Network SDK: its settings holder (com.facebook.ads.AdSettings), written
 * from its caller internal/view/d/c/a (isTestMode). No SDK configuration exists in this app, so test mode is
 * off unless a test turns it on through testMode. */
package com.facebook.ads;

import android.content.Context;

public class AdSettings {
    /** Set by a test only; nothing in the app turns test mode on. */
    public static volatile boolean testMode;

    public static boolean isTestMode(Context context) {
        return testMode;
    }
}
