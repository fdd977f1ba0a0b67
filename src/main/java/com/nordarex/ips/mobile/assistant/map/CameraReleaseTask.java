/*
 * Releases the preview's camera if it is still held, then clears the field so that later runs do
 * nothing.
 */
package com.nordarex.ips.mobile.assistant.map;

/**
 * 释放camera资源，防止多次释放
 * 
 */
class CameraReleaseTask implements Runnable {

	final CameraPreview preview;

	CameraReleaseTask(CameraPreview cameraPreview) {
		preview = cameraPreview;
	}

	public void run() {
		if (preview.camera != null) {
			preview.camera.release();
			preview.camera = null;
		}
	}

}
