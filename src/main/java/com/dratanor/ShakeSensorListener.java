/*
 * Feeds the first value of each sensor event into the main activity's background scroll and the
 * radar's alpha. Changes of 1.5 or less from the last applied value are ignored.
 */
package com.dratanor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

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
        // lastAlpha only moves when the threshold is crossed, so slow drift adds up: with a last
        // value of 10.0, readings of 10.8 and 11.2 are ignored and 11.6 is applied.
        if (Math.abs(curSensorValue - activity.lastAlpha) > SENSITIVITY_THRESHOLD) {
            activity.lastAlpha = curSensorValue;
            if (activity.panoramaView != null) {
                activity.panoramaView.scrollBackground(activity.lastAlpha);
            }
            RadarFragment radar = activity.pagerAdapter.getChatFragment();
            if (radar != null) {
                radar.setRadarAlpha(activity.lastAlpha);
            }
        }
    }
}
