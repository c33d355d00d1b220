/* Stand-in for the SafeDK runtime: the partial camera bridge of the Facebook Audience Network SDK
 * ("com.facebook.ads"), written from its caller (internal/view/a/a) in the style of the first commit's
 * StartAppCameraBridge: a camera intent starts only while the SDK's camera toggle is on; any other intent
 * always starts. */
package com.safedk.android.internal.partials;

import android.content.Context;
import android.content.Intent;

import com.safedk.android.utils.Logger;

@SuppressWarnings({"WeakerAccess", "unused"})
public class FacebookAudienceNetworkCameraBridge {

    public static void activityStartActivity(Context targetInstance, Intent intent) {
        Logger.d("FacebookAudienceNetworkCamera|SafeDK: Partial-Camera> Lcom/safedk/android/internal/partials/FacebookAudienceNetworkCameraBridge;->activityStartActivity(Landroid/content/Context;Landroid/content/Intent;)V");
        if (CameraBridge.isCameraEnabled("com.facebook.ads") || !CameraBridge.isIntentCameraAction(intent)) {
            targetInstance.startActivity(intent);
        }
    }
}
