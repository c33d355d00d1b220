/*
 * Handles the install-referrer broadcast and saves the referrer data for later use. The work runs
 * only when the intent's action is the referrer action and this receiver class is among the app's
 * registered receivers for it. It reads the "referrer" extra as &-separated key=value pairs, keeps
 * af_sub1 as a string and af_sub2 as a URL-decoded JSON object, and writes the result as JSON to
 * ir.json in a ttpsdk folder under the external cache directory. The two static helpers at the end
 * wrap the Intent accessors with a debug log and a null check.
 */
package com.privotec.publishingsdk.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.publishingsdk.core.utils.PublishingSDKFileUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//this class is used to get the Install Referrer data from the installation request.
public class IRBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = IRBroadcastReceiver.class.getSimpleName();

    //the referrer data is saved to a file so other parts of the sdk can use it later.
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = safedk_Intent_getAction_830d35ee9f1cbab50142a5e61188aff0(intent);
        // The package manager lists every receiver registered for the referrer action, and the
        // loop body acts only on the entry whose package is this app and whose class name equals
        // this class. If the intent carries any other action, nothing is parsed or written.
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryBroadcastReceivers(new Intent("com.android.vending.INSTALL_REFERRER"), 0);
        for (ResolveInfo resolveInfo : resolveInfoList) {
            if (resolveInfo.activityInfo.packageName.equals(context.getPackageName()) &&
                    "com.android.vending.INSTALL_REFERRER".equals(action) &&
                    this.getClass().getName().equals(resolveInfo.activityInfo.name)) {

                JSONObject outputJson = new JSONObject();
                Bundle bundle = safedk_Intent_getExtras_71b94737049c49fdd48f793f08b4a57f(intent);
                if (bundle != null) {
                    // Every extra is logged at error level as "key -> value" before any parsing.
                    Log.e(TAG, "Extras:");
                    for (String s : bundle.keySet()) {
                        Log.e(TAG, s + " -> " + bundle.get(s));
                    }

                    //expected format: af_sub1=<value>&af_sub2=<url-encoded JSON object>
                    String referrerStr = bundle.getString("referrer");
                    if (referrerStr != null && !referrerStr.isEmpty()) {
                        // Example: "af_sub1=abc&af_sub2=%7B%22k%22%3A1%7D" splits into two pieces,
                        // and each splits on "=" into exactly two parts, giving the keys af_sub1
                        // and af_sub2.
                        String[] extractedData = referrerStr.split("&");
                        HashMap<String, String> referrerData = new HashMap<>();
                        for (String referrerDataStr : extractedData) {
                            if (referrerDataStr.contains("=")) {
                                String[] str = referrerDataStr.split("=");
                                // A piece with more than one "=" (such as "a=b=c", three parts) is
                                // skipped, and so is one with an empty value (such as "a=", where
                                // split drops the trailing empty part and leaves one). A repeated
                                // key keeps its last value.
                                if (str.length == 2) {
                                    referrerData.put(str[0], str[1]);
                                }
                            }
                        }
                        if (referrerData.containsKey("af_sub1")) {
                            try {
                                outputJson.put("af_sub1", referrerData.get("af_sub1"));
                            } catch (JSONException e) {
                                Log.w(TAG, "referrer did not contain 'af_sub1'. will not add it. exception - " + e.getMessage());
                            }
                        } else {
                            Log.w(TAG, "referrer did not contain 'af_sub1'. will not add it.");
                        }

                        if (referrerData.containsKey("af_sub2")) {
                            String afSub2DataStr = referrerData.get("af_sub2");
                            if(!afSub2DataStr.isEmpty()) {
                                try {
                                    // The value is URL-decoded as UTF-8 before parsing, so
                                    // "%7B%22k%22%3A1%7D" becomes {"k":1} and is stored as a
                                    // nested object. Text that does not decode to a JSON object is
                                    // logged, and af_sub2 is left out.
                                    outputJson.put("af_sub2", new JSONObject(URLDecoder.decode(afSub2DataStr, "UTF-8")));
                                } catch (JSONException e) {
                                    Log.e(TAG, "failed to parse appsFlyer data - " + afSub2DataStr + ". exception - " + e.getMessage());
                                } catch (UnsupportedEncodingException e) {
                                    Log.e(TAG, "failed to parse appsFlyer data - " + afSub2DataStr + ". exception - " + e.getMessage());
                                }
                            } else {
                                Log.w(TAG, "referrer did not contain 'af_sub2'. will not add it.");

                            }

                        }

                    }

                } else {
                    Log.e(TAG, "Extras are null");
                }
                // When nothing was stored (no extras, no referrer, or no usable pairs), both keys
                // are set to "NA" so the saved JSON still has both fields.
                if (outputJson.length() == 0) {
                    //placeholder values so the saved file is never empty.
                    try {
                        outputJson.put("af_sub1", "NA");
                        outputJson.put("af_sub2", "NA");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (outputJson.length() > 0) {
                    PublishingSDKFileUtils fileUtils = new PublishingSDKFileUtils();
                    String folder = context.getExternalCacheDir() + "/ttpsdk";
                    // The folder is made before ir.json is saved into it.
                    fileUtils.makeDir(folder);
                    fileUtils.saveStringToFile(folder + "/ir.json", outputJson.toString());
                } else {
                    Log.v(TAG, "intent received, but no data was recorded, will not send event.");
                }
            }
        }
    }

    /**
     * Logs a debug line, then returns the intent's action. For a null intent it returns whatever
     * DexBridge.generateEmptyObject gives for the String type descriptor instead.
     */
    public static String safedk_Intent_getAction_830d35ee9f1cbab50142a5e61188aff0(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getAction()Ljava/lang/String;");
        if (intent == null) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        return intent.getAction();
    }

    /**
     * Follows the same pattern for extras: a debug log, then getExtras(), or
     * DexBridge.generateEmptyObject with the Bundle descriptor when the intent is null. onReceive
     * still checks the result for null.
     */
    public static Bundle safedk_Intent_getExtras_71b94737049c49fdd48f793f08b4a57f(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getExtras()Landroid/os/Bundle;");
        if (intent == null) {
            return (Bundle) DexBridge.generateEmptyObject("Landroid/os/Bundle;");
        }
        return intent.getExtras();
    }
}
