// Stand-in for the Baidu map SDK's Marker (not rebuilt): an icon at a point of the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

	private BitmapDescriptor icon;
	private final LatLng position;

	Marker(BitmapDescriptor icon, LatLng position) {
		this.icon = icon;
		this.position = position;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public LatLng getPosition() {
		return position;
	}
}
