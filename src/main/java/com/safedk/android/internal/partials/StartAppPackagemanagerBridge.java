/*
 * Gives "com.startapp" the installed-package list only when PackagemanagerBridge allows it.
 */
package com.safedk.android.internal.partials;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class StartAppPackagemanagerBridge {


    // The flags are forwarded unchanged; when denied, a new empty ArrayList is returned, which
    // looks the same as a device reporting no packages.
    public static List<PackageInfo> packageManagerGetInstalledPackages(PackageManager targetInstance, int flags) {

        Logger.d("StartAppPackagemanager|SafeDK: Partial-Packagemanager> Lcom/safedk/android/internal/partials/StartAppPackagemanagerBridge;->packageManagerGetInstalledPackages(Landroid/content/pm/PackageManager;I)Ljava/util/List;");

        if (PackagemanagerBridge.isPackageManagerEnabled("com.startapp")) {
            return targetInstance.getInstalledPackages(flags);
        } else {
            return new ArrayList<>();
        }

    }


}
