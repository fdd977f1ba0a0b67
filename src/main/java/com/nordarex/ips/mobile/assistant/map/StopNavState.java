/*
 * Active-navigation state after a route has been drawn. Positive samples redraw the route from the
 * controller's lastSample. Stop, restart and back all end navigation: a toast is shown, the
 * preview is stopped, the route line is removed and the controller returns to idle.
 */
package com.nordarex.ips.mobile.assistant.map;

import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;

public class StopNavState implements NavigationState {

	private NavigationController controller;

	public StopNavState(NavigationController controller) {
		this.controller = controller;
	}

	@Override
	public void onBegin() {
	}

	@Override
	public void onSample(double[] sample) {
		if (sample[0] > 0 && controller.canLocate()) {
			// lastSample still holds the previous positive sample here, because the frame handler
			// updates it only after this call returns.
			controller.navigateFromSample(controller.lastSample,
					controller.endPoint);
		}
	}

	@Override
	public void onStop() {
		stopNavigation();
	}

	@Override
	public void onRestart() {
		stopNavigation();
	}

	@Override
	public boolean onBackPressed() {
		stopNavigation();
		return true;
	}

	public void stopNavigation() {
		UpdateDialogUtils.showToast(controller.activity, "停止导航");
		controller.preview.stopPreview();
		controller.hideRouteLayer();
		controller.setState(controller.getIdleState());
	}

}
