/* Stand-in for the SafeDK runtime: the accelerometer gate used by the partial accelerometer bridges, written
 * from its callers. The gate is the SDK's "accelerometer" toggle. */
package com.safedk.android.internal.partials;

import android.hardware.Sensor;

import com.safedk.android.SafeDK;
import com.safedk.android.internal.SafeDKToggles;

public class AccelerometerBridge {

    public static boolean isAccelerometerEnabled(String sdkPackage) {
        return SafeDK.getInstance().getToggles(sdkPackage).isEnabled(SafeDKToggles.ACCELEROMETER);
    }

    public static boolean isSensorAccelerometer(Sensor sensor) {
        return sensor != null && (sensor.getType() == Sensor.TYPE_ACCELEROMETER
                || sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION);
    }
}
