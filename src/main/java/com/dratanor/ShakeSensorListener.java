package com.dratanor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Updates radar visuals from the first sensor value, ignoring small changes.
 */
final class ShakeSensorListener implements SensorEventListener {

    private static final float SENSITIVITY_THRESHOLD = 1.5f;

    final MainActivity activity;

    ShakeSensorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float curSensorValue = event.values[0];
        // Only changes above 1.5 pass: stored 2.0, reading 3.2 updates; reading 3.4 (change 1.4)
        // does not. Small jitter never changes the stored value.
        if (Math.abs(curSensorValue - activity.lastSensorValue) > SENSITIVITY_THRESHOLD) {
            activity.lastSensorValue = curSensorValue;
            if (activity.radarBackground != null) {
                activity.radarBackground.setSensorValue(activity.lastSensorValue);
            }
            RadarFragment radar = activity.pagerAdapter.getRadarFragment();
            if (radar != null) {
                radar.setRadarAlpha(activity.lastSensorValue);
            }
        }
    }
}
