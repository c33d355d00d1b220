/*
 * Defines a checked exception whose no-argument constructor gets its message from guard: a fixed
 * not-ready text when the com.appsflyer SDK is enabled, otherwise a disabled notice. The
 * constructor then stops the measurement that guard started.
 */
package com.appsflyer;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class AttributionIDNotReady extends Exception {
  public AttributionIDNotReady() {
    super(guard());
    StartTimeStats.getInstance().stopMeasure("Lcom/appsflyer/AttributionIDNotReady;-><init>()V");
  }
  
  // The constructor entry is logged twice before the measurement starts
  private static String guard() {
    Logger.d("AppsFlyer|SafeDK: Execution> Lcom/appsflyer/AttributionIDNotReady;-><init>()V");
    Logger.d("AppsFlyer|SafeDK: Execution> Lcom/appsflyer/AttributionIDNotReady;-><init>()V");
    // startMeasureIfSDKEnabled both tests the SDK and begins timing, so it has to run before the
    // stopMeasure in the constructor.
    if (!DexBridge.startMeasureIfSDKEnabled("com.appsflyer|Lcom/appsflyer/AttributionIDNotReady;-><init>()V")) {
      return "SafeDK: SDK com.appsflyer has been disabled";
    }
    return "Data was not received from server yet.";
  }
}
