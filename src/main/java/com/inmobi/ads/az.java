/*
 * Holds a config object and hands its c.e() value back from a(), while b() simply calls i() from
 * the parent bq. The static initializer records the class's simple name in b, timed by SafeDK, but
 * only when the com.inmobi SDK is enabled.
 */
package com.inmobi.ads;

import android.support.annotation.NonNull;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

class az extends bq {
  private static String b = null;
  @NonNull
  private com.inmobi.ads.c.h c;

  static {
    Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/az;-><clinit>()V");
    // When the SDK is disabled, the initializer body is skipped and b stays null.
    if (DexBridge.isSDKEnabled("com.inmobi")) {
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/az;-><clinit>()V");
      safedk_az_clinit_e866424d257fd709803431e8ac518591();
      instance.stopMeasure("Lcom/inmobi/ads/az;-><clinit>()V");
    }
  }

  static void safedk_az_clinit_e866424d257fd709803431e8ac518591() {
    b = az.class.getSimpleName();
  }

  az(@NonNull com.inmobi.ads.c.h config) {
    this.c = config;
  }

  @Override protected int a() {
    return this.c.e();
  }

  @Override protected void b() {
    i();
  }
}
