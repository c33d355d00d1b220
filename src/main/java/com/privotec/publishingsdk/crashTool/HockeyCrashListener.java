/*
 * Configures HockeyApp crash reporting for CrashToolImpl: crashes upload automatically with device
 * data, device identifier and thread details, up to five retries are allowed, and the breadcrumb
 * log is attached as the description.
 */
package com.privotec.publishingsdk.crashTool;

import net.hockeyapp.android.CrashManagerListener;

class HockeyCrashListener extends CrashManagerListener {

    final CrashToolImpl owner;

    HockeyCrashListener(CrashToolImpl owner){
        this.owner = owner;
    }

    public boolean onHandleAlertView() {
        return false;
    }

    @Override
    public boolean includeDeviceData(){
        return true;
    }

    @Override
    public boolean includeDeviceIdentifier(){
        return true;
    }

    @Override
    public boolean shouldAutoUploadCrashes(){
        return true;
    }

    @Override
    public void onCrashesSent() {
        // Rotating after a successful send moves the reported crumbs into the previous file.
        owner.clearAllBreadCrumbs();
    }

    @Override
    public boolean includeThreadDetails() {
        return true;
    }

    @Override
    public void onCrashesNotSent() {
    }

    @Override
    public int getMaxRetryAttempts() {
        return 5;
    }

    @Override
    public String getDescription(){
        return owner.getAllBreadCrumbs();
    }
}
