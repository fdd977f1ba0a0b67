/*
 * Callback receiving a preview frame's bytes, its camera and a sample array.
 */
package com.nordarex.ips.mobile.assistant.map;

import android.hardware.Camera;

public interface PreviewFrameListener {
	public abstract void onPreviewFrame(final byte[] data, Camera camera, double[] sample);
}
