/*
 * Registers the activity's shake listener with the default orientation sensor at the normal delay
 * rate. From then on the listener receives orientation events.
 */
package com.dratanor;

import android.hardware.Sensor;
import android.hardware.SensorManager;

final class SensorRegisterTask implements Runnable {

	final MainActivity activity;
	
	SensorRegisterTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Sensor sensor = activity.sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		activity.sensorManager.registerListener(activity.shakeListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
	}
}
