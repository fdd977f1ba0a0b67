/*
 * Receives a panorama load's error code: 0 success, 1 parse failure, 2 server error.
 */
package com.nordarex.ips.mobile.assistant.model.pano;

public interface PanoLoadCallback {
	public void onResult(int errorCode);
}
