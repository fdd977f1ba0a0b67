/*
 * Closes the panorama screen: a click on the attached view finishes the PanoramaSceneActivity
 * given at construction.
 */
package com.nordarex.ips.mobile.assistant.map;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final PanoramaSceneActivity activity;

	CloseClickListener(PanoramaSceneActivity panoramaSceneActivity) {
		this.activity = panoramaSceneActivity;
	}

	public void onClick(View param1) {
		this.activity.finish();
	}
}
