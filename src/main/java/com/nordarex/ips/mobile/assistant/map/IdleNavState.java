/*
 * Resting state of the navigation state machine. onBegin opens the camera for routing and
 * onRestart opens it for locating, and each setup callback then moves the controller on. onStop
 * stops the preview but stays idle, samples are ignored, and back presses are not consumed.
 */
package com.nordarex.ips.mobile.assistant.map;

public class IdleNavState implements NavigationState {

	NavigationController controller;

	public IdleNavState(NavigationController controller) {

		this.controller = controller;

	}

	@Override
	public void onBegin() {
		com.c.a.e.c.c(">>>>>> Nav Begin <<<<<<");
		// startTime is stamped before setup is requested, so the 80-second timeout in the next
		// state counts from this moment.
		controller.startTime = System.currentTimeMillis();
		controller.mediator.startLocating(true, new NavStartSetupCallback(this));
	}

	@Override
	public void onSample(double[] sample) {
	}

	@Override
	public void onStop() {
		controller.preview.stopPreview();
	}

	@Override
	public void onRestart() {
		startLocating();
	}

	// 启动定位
	public void startLocating() {
		com.c.a.e.c.c(">>>>>> Loc Begin <<<<<<");
		controller.startTime = System.currentTimeMillis();
		controller.mediator.startLocating(true, new LocStartSetupCallback(this));
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

}
