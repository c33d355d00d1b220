/* Stand-in for the SafeDK runtime: the package-manager gate used by the partial package-manager bridges,
 * written from its callers. The gate is the SDK's "packageManager" toggle. */
package com.safedk.android.internal.partials;

import com.safedk.android.SafeDK;
import com.safedk.android.internal.SafeDKToggles;

public class PackagemanagerBridge {

    public static boolean isPackageManagerEnabled(String sdkPackage) {
        return SafeDK.getInstance().getToggles(sdkPackage).isEnabled(SafeDKToggles.PACKAGE_MANAGER);
    }
}
