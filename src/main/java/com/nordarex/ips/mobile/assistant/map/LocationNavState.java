/*
 * Waits for a recognised light while locating. A positive sample with exposure locked hides the
 * preview and hands over to tracking. Without a positive sample, the search gives up after 80
 * seconds and returns to idle.
 */
package com.nordarex.ips.mobile.assistant.map;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;

public class LocationNavState implements NavigationState {

	private NavigationController controller;

	public LocationNavState(NavigationController controller) {
		this.controller = controller;
	}

	@Override
	public void onBegin() {
	}

	@Override
	public void onSample(double[] sample) {
		// A positive id without locked exposure does nothing, and in that case the timeout is not
		// checked either.
		if (sample[0] > 0) {
			if (controller.mediator.isExposureLocked()) {
				controller.preview.hide();
				controller.setState(controller.getTrackingState());
				if (controller.canLocate()) {
					controller.handleLightSample(sample);
				} else {
					UpdateDialogUtils.showToastById(controller.activity,
							R.string.msg_location_state);
				}
			}
		} else {
			// Example: a startTime of 0 and a current time of 80001 ms exceeds 80000 ms, which is
			// the 80 seconds inserted into the message.
			if (System.currentTimeMillis() - controller.startTime > 80000) {
				UpdateDialogUtils.showToast(
						controller.activity,
						controller.activity
								.getString(R.string.msg_timeout_1)
								+ "80"
								+ controller.activity
										.getString(R.string.msg_timeout_2));
				onStop();
			}
		}
	}

	@Override
	public void onStop() {
		controller.preview.stopPreview();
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
