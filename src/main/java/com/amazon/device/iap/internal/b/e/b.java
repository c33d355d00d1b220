/*
 * Abstract base for the user-data handlers c and d: it fixes the command name "get_userId" passed
 * to superclass i, and each subclass chooses the version string.
 */
package com.amazon.device.iap.internal.b.e;

import com.amazon.device.iap.internal.support.e_2;
import com.amazon.device.iap.internal.support.i;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

abstract class b
  extends i
{
  /**
   * Shared with the subclasses; nothing shown ever assigns it anything but null, and d reads it as
   * the marketplace.
   */
  protected static String a = null;
  
  // SafeDK measures the class initialization; it is skipped when the SDK is disabled
  static
  {
    Logger.d("AmazonInAppPurchase|SafeDK: Execution> Lcom/amazon/device/iap/internal/b/e/b;-><clinit>()V");
    if (DexBridge.isSDKEnabled("com.amazon.device.iap"))
    {
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/internal/b/e/b;-><clinit>()V");
      initMarketplace();
      instance.stopMeasure("Lcom/amazon/device/iap/internal/b/e/b;-><clinit>()V");
    }
  }
  
  static void initMarketplace()
  {
    a = null;
  }
  
  public b(e_2 request, String version)
  {
    super(request, "get_userId", version);
  }
}
