/*
 * Feeds each frame's sample to the controller's current state. Then, when the sample id is
 * positive, it keeps the sample and its id as the latest known values.
 */
package com.nordarex.ips.mobile.assistant.map;

import android.hardware.Camera;

class PreviewFrameHandler implements PreviewFrameListener {
	final NavigationController controller;

	PreviewFrameHandler(NavigationController controller) {
		this.controller = controller;
	}

	// 收集解码结果
	public void onPreviewFrame(final byte[] data, Camera camera, double[] sample) {
		controller.state.onSample(sample);
		if (sample[0] > 0) {
			controller.lastSample = sample;
			controller.lastSignal = sample[0];
		}
	}
}
