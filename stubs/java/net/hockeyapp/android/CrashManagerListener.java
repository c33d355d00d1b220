/* Stand-in for the HockeyApp SDK's crash listener (net.hockeyapp.android.CrashManagerListener), written from
 * its subclass, the app's HockeyCrashListener: the members it overrides, with HockeyApp's defaults. */
package net.hockeyapp.android;

public abstract class CrashManagerListener {
    public boolean onHandleAlertView() {
        return false;
    }

    public boolean includeDeviceData() {
        return true;
    }

    public boolean includeDeviceIdentifier() {
        return true;
    }

    public boolean includeThreadDetails() {
        return true;
    }

    public boolean shouldAutoUploadCrashes() {
        return false;
    }

    public void onCrashesSent() {
    }

    public void onCrashesNotSent() {
    }

    public int getMaxRetryAttempts() {
        return 1;
    }

    public String getDescription() {
        return null;
    }
}
