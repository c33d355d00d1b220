/* Stand-in for the SafeDK runtime: the debug toast telling that a feature of an SDK was blocked, written from
 * its caller (FilesBridge posts it to the main looper). */
package com.safedk.android.utils;

import android.content.Context;
import android.widget.Toast;

import com.safedk.android.SafeDK;

public class ToastPresenter implements Runnable {
    private final String sdkPackage;
    private final String feature;

    public ToastPresenter(String sdkPackage, String feature) {
        this.sdkPackage = sdkPackage;
        this.feature = feature;
    }

    @Override
    public void run() {
        Context context = SafeDK.getInstance().getApplicationContext();
        if (context != null) {
            Toast.makeText(context, "SafeDK: " + SdksMapping.getSdkNameByPackage(sdkPackage) + " " + feature
                    + " blocked", Toast.LENGTH_LONG).show();
        }
    }
}
