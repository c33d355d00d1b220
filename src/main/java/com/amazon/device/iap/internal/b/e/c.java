/*
 * Version "2.0" handler for a successful get_userId result, reading both userId and marketplace
 * from the result's data map. If d.a returns true for either value, it sends a FAILED response
 * with the request's id and returns false. Otherwise it builds UserData from both values, records
 * the userId under "userId", sends a SUCCESSFUL response and returns true.
 */
package com.amazon.device.iap.internal.b.e;

import android.os.RemoteException;

import com.amazon.android.framework.exception.KiwiException;
import com.amazon.device.iap.internal.support.e_2;
import com.amazon.device.iap.internal.model.UserDataBuilder;
import com.amazon.device.iap.internal.model.UserDataResponseBuilder;
import com.amazon.device.iap.internal.util.e;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;
import com.amazon.venezia.command.SuccessResult;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.Map;

public final class c
  extends b
{
  /**
   * Logging tag that initTag sets only when SafeDK reports the SDK enabled; otherwise it stays
   * null.
   */
  private static String b = null;
  
  // SafeDK measures the class initialization; it is skipped when the SDK is disabled
  static
  {
    Logger.d("AmazonInAppPurchase|SafeDK: Execution> Lcom/amazon/device/iap/internal/b/e/c;-><clinit>()V");
    if (DexBridge.isSDKEnabled("com.amazon.device.iap"))
    {
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/internal/b/e/c;-><clinit>()V");
      initTag();
      instance.stopMeasure("Lcom/amazon/device/iap/internal/b/e/c;-><clinit>()V");
    }
  }
  
  static void initTag()
  {
    b = c.class.getSimpleName();
  }
  
  public c(e_2 request)
  {
    super(request, "2.0");
  }
  
  @Override
  protected boolean a(SuccessResult paramSuccessResult)
    throws RemoteException, KiwiException
  {
    e.a(b, new StringBuilder().append("onResult: result = ").append(paramSuccessResult).toString());
    Map localMap = paramSuccessResult.getData();
    e.a(b, new StringBuilder().append("data: ").append(localMap).toString());
    // These casts assume String values under both keys; any other type throws ClassCastException
    // before a response is sent.
    String str1 = (String)localMap.get("userId");
    String str2 = (String)localMap.get("marketplace");
    boolean bool;
    e_2 request = b();
    // Both values are required: for example, userId "u1" with a marketplace for which d.a returns
    // true still gives FAILED, and no userId is recorded.
    if ((com.amazon.device.iap.internal.util.d.a(str1)) || (com.amazon.device.iap.internal.util.d.a(str2)))
    {
      request.d().a(new UserDataResponseBuilder().setRequestId(request.c()).setRequestStatus(UserDataResponse.RequestStatus.FAILED).build());
      bool = false;
    }
    else
    {
      UserData localUserData = new UserDataBuilder().setUserId(str1).setMarketplace(str2).build();
      UserDataResponse localUserDataResponse = new UserDataResponseBuilder().setRequestId(request.c()).setRequestStatus(UserDataResponse.RequestStatus.SUCCESSFUL).setUserData(localUserData).build();
      // The userId is recorded before the SUCCESSFUL response is passed on, while the failure path
      // records nothing.
      request.d().a("userId", localUserData.getUserId());
      request.d().a(localUserDataResponse);
      bool = true;
    }
    return bool;
  }
}
