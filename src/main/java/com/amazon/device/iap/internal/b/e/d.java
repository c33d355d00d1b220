/*
 * Version "1.0" handler for a successful get_userId result, reading only userId from the data map.
 * If d.a returns true for it, it sends a FAILED response with the request's id and returns false.
 * Otherwise it builds UserData with that userId and the inherited static a as marketplace, records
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

public final class d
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
    Logger.d("AmazonInAppPurchase|SafeDK: Execution> Lcom/amazon/device/iap/internal/b/e/d;-><clinit>()V");
    if (DexBridge.isSDKEnabled("com.amazon.device.iap"))
    {
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/internal/b/e/d;-><clinit>()V");
      initTag();
      instance.stopMeasure("Lcom/amazon/device/iap/internal/b/e/d;-><clinit>()V");
    }
  }
  
  static void initTag()
  {
    b = d.class.getSimpleName();
  }
  
  public d(e_2 request)
  {
    super(request, "1.0");
  }
  
  @Override
  protected boolean a(SuccessResult paramSuccessResult)
    throws RemoteException, KiwiException
  {
    e.a(b, new StringBuilder().append("onSuccessInternal: result = ").append(paramSuccessResult).toString());
    Map localMap = paramSuccessResult.getData();
    e.a(b, new StringBuilder().append("data: ").append(localMap).toString());
    // A non-String value under "userId" throws ClassCastException before any response is sent.
    String str = (String)localMap.get("userId");
    boolean bool;
    e_2 request = b();
    if (com.amazon.device.iap.internal.util.d.a(str))
    {
      request.d().a(new UserDataResponseBuilder().setRequestId(request.c()).setRequestStatus(UserDataResponse.RequestStatus.FAILED).build());
      bool = false;
    }
    else
    {
      // Unlike version 2.0, no marketplace is read from the result here, so the base class field a
      // is used as it stands.
      UserData localUserData = new UserDataBuilder().setUserId(str).setMarketplace(a).build();
      UserDataResponse localUserDataResponse = new UserDataResponseBuilder().setRequestId(request.c()).setRequestStatus(UserDataResponse.RequestStatus.SUCCESSFUL).setUserData(localUserData).build();
      request.d().a("userId", localUserData.getUserId());
      request.d().a(localUserDataResponse);
      bool = true;
    }
    return bool;
  }
}
