/*
 * Process-wide holder of the device orientation angles. getInstance creates the single object
 * lazily, and that listener receives this instance at construction. register subscribes the
 * listener to the default orientation sensor at game rate, and unregister removes it. A flag makes
 * repeated calls of either method do nothing.
 */
package com.nordarex.ips.mobile.assistant.map;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationSensor {
	private  float azimuth;
	private  float pitch;
	private  float roll;
	private static OrientationSensor instance;
	private SensorEventListener listener;
	private boolean registered;
	
	
	public static OrientationSensor getInstance() {
		if (instance==null) {
			instance=new OrientationSensor();
		}
		return instance;
	}
	private OrientationSensor() {
		azimuth=0;
		pitch=0;
		roll=0;
		 registered=false;
		 listener=new SensorListener(this);
	}
	
	
	
	public  void setAzimuth(float azimuth) {
		this.azimuth = azimuth;
	}
	
	public  void register(Context context) {
		// The flag is set only here and cleared only in unregister, so the listener is never
		// registered twice in a row.
		if (!registered) {
			SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			Sensor sensor=manager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			manager.registerListener(listener,sensor, SensorManager.SENSOR_DELAY_GAME);
			registered=true;
		}
	}

	public  float getAzimuth() {
		return azimuth;
	}



	public  void setPitch(float pitch) {
		this.pitch = pitch;
	}

	public  void unregister(Context context) {
		if (registered) {
			((SensorManager) context.getSystemService(Context.SENSOR_SERVICE))
			.unregisterListener(listener);
			registered=false;
		}
	}

	public  float getPitch() {
		return pitch;
	}

	public  void setRoll(float roll) {
		this.roll = roll;
	}

	public  float getRoll() {
		return roll;
	}
	
	
}
