// Stand-in for the Baidu map SDK's BaiduMapOptions (not rebuilt): the options a MapView is made with.
package com.baidu.mapapi.map;

public final class BaiduMapOptions {

	boolean zoomControlsEnabled = true;
	MapStatus mapStatus;

	public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
		return this;
	}

	public BaiduMapOptions mapStatus(MapStatus status) {
		mapStatus = status;
		return this;
	}
}
