/*
 * Follows the located position after locating succeeds: each positive sample, when lights are
 * available, moves the marker through handleLightSample. Stop, restart and back all stop the
 * preview, remove the "LL" events, show a done toast and return to idle.
 */
package com.nordarex.ips.mobile.assistant.map;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;

public class TrackingNavState implements NavigationState {

	private NavigationController controller;

	public TrackingNavState(NavigationController controller) {
		this.controller = controller;
	}

	@Override
	public void onBegin() {
		// onBegin draws a route from the last stored sample to endPoint and hands control to the
		// stop state.
		controller.showLocationLayer();
		controller.navigateFromSample(controller.lastSample,
				controller.endPoint);
		controller.setState(controller.getStopState());
	}

	@Override
	public void onSample(double[] sample) {
		if (sample[0] > 0 && controller.canLocate()) {
			controller.handleLightSample(sample);
		}
	}

	@Override
	public void onStop() {
		controller.preview.stopPreview();
		controller.showLocationLayer();
		UpdateDialogUtils.showToastById(controller.activity, R.string.done);
		controller.setState(controller.getIdleState());
	}

	@Override
	public void onRestart() {
		onStop();
	}

	@Override
	public boolean onBackPressed() {
		onStop();
		return true;
	}

}
