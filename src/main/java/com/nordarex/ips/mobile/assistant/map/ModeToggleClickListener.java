/*
 * Toggles the panorama between sensor-driven and touch rotation: each click flips sensorEnabled,
 * then updateSensorMode applies the new mode.
 */
package com.nordarex.ips.mobile.assistant.map;

import android.view.View;

class ModeToggleClickListener implements View.OnClickListener {
	final PanoramaSceneActivity activity;

	ModeToggleClickListener(PanoramaSceneActivity panoramaSceneActivity) {
		this.activity = panoramaSceneActivity;
	}

	public void onClick(View param1) {
		this.activity.sensorEnabled = (!this.activity.sensorEnabled);
		this.activity.updateSensorMode();
	}
}
