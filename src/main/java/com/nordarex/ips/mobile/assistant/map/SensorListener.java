package com.nordarex.ips.mobile.assistant.map;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class SensorListener implements SensorEventListener {
	final OrientationSensor sensor;

	SensorListener(OrientationSensor orientationSensor) {
		this.sensor = orientationSensor;
	}

	/**
	 * An orientation event carries azimuth, pitch and roll in degrees, in that order.
	 */
	public void onSensorChanged(SensorEvent event) {
		sensor.setAzimuth(event.values[0]);
		sensor.setPitch(event.values[1]);
		sensor.setRoll(event.values[2]);
	}

	public void onAccuracyChanged(Sensor s, int accuracy) {
	}
}
