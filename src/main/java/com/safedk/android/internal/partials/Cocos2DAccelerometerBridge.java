/*
 * Stops one SDK from registering a listener on the accelerometer while AccelerometerBridge reports
 * that toggle off for its package key; listeners for other sensors are registered as usual.
 */
package com.safedk.android.internal.partials;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.safedk.android.utils.Logger;

public class Cocos2DAccelerometerBridge {

    public static boolean sensorManagerRegisterListener(SensorManager targetInstance, SensorEventListener listener, Sensor sensor, int samplingPeriodUs) {

        Logger.d("Cocos2DAccelerometer|SafeDK: Partial-Accelerometer> Lcom/safedk/android/internal/partials/Cocos2DAccelerometerBridge;->sensorManagerRegisterListener(Landroid/hardware/SensorManager;Landroid/hardware/SensorEventListener;Landroid/hardware/Sensor;I)Z");

        boolean returnResult = false;
        // The sensor type is checked only when the toggle is off, because of short-circuit
        // evaluation. With the toggle off, a gyroscope still registers, while the accelerometer
        // returns false, the value registerListener uses to signal failure.
        if (!AccelerometerBridge.isAccelerometerEnabled("org.coco2dx") && AccelerometerBridge.isSensorAccelerometer(sensor)) {
            returnResult = false;
        } else {
            returnResult = targetInstance.registerListener(listener, sensor, samplingPeriodUs);
        }

        return returnResult;

    }

}
