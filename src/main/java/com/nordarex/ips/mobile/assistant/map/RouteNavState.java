/*
 * Waits for a recognised light while navigating. A positive sample with exposure locked hides the
 * preview, moves to the stop state and draws the route from that sample to the controller's
 * endPoint. Without a positive sample, the attempt ends after 80 seconds and returns to idle.
 */
package com.nordarex.ips.mobile.assistant.map;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;

public class RouteNavState implements NavigationState {

	private NavigationController controller;

	public RouteNavState(NavigationController controller) {
		this.controller = controller;
	}

	@Override
	public void onBegin() {
	}

	@Override
	public void onSample(double[] sample) {
		if (sample[0] > 0) {
			if (controller.mediator.isExposureLocked()) {
				controller.preview.hide();
				// The state changes before drawing, so when canLocate fails the controller still
				// ends up in the stop state with only a toast shown.
				controller.setState(controller.getStopState());
				if (controller.canLocate()) {
					controller.navigateFromSample(sample, controller.endPoint);
				} else {
					UpdateDialogUtils.showToastById(controller.activity,
							R.string.msg_location_state);
				}
			}
		} else {
			if (System.currentTimeMillis() - controller.startTime > 80000) {
				UpdateDialogUtils
						.showToast(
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
	}

	@Override
	public boolean onBackPressed() {
		// Back presses are consumed without stopping the preview or changing state.
		return true;
	}

}
