/*
 * Resolves the files toggle for a package key; every files bridge calls this before each
 * operation. The toggle is read from the SafeDK singleton and logged under the SDK's mapped name,
 * and a debug toast is shown when access is denied.
 */
package com.safedk.android.internal.partials;

import android.os.Handler;
import android.os.Looper;

import com.safedk.android.SafeDK;
import com.safedk.android.analytics.reporters.CrashReporter;
import com.safedk.android.utils.Logger;
import com.safedk.android.utils.SdksMapping;
import com.safedk.android.utils.ToastPresenter;

public class FilesBridge {

    public static boolean isFilesEnabled(String sdkPackageName) {

        boolean isEnabled = true;
        
        try {

            SafeDK safedk = SafeDK.getInstance();

            // Without an instance the default true stands, so file calls go ahead before the
            // singleton exists.
            if (safedk != null) {
                isEnabled = safedk.getToggles(sdkPackageName).isFilesEnabled();
            }

            Logger.d(SdksMapping.getSdkNameByPackage(sdkPackageName) + "Files", "Files enabled = " + isEnabled);

            if (!isEnabled && SafeDK.getInstance().isDebug()) {
                // Posting to a Handler on the main Looper runs the toast on the UI thread,
                // whichever thread made the file call.
                new Handler(Looper.getMainLooper()).post(new ToastPresenter(sdkPackageName, "files"));
            }

        } catch (Throwable e) {
            Logger.e("SafeDKFiles", "Failed to retrieve files toggle", e);
            new CrashReporter().caughtException(e);
            // Fall back to allowing file access when the toggle can't be read
            isEnabled = true;
        }

        return isEnabled;
        
    }

}
