// Stand-in for the Baidu map SDK's MarkerOptions (not rebuilt).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

	private BitmapDescriptor icon;
	private LatLng position;

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	@Override
	Overlay createOverlay() {
		if (icon == null) {
			throw new IllegalStateException("marker's icon can not be null");
		}
		if (position == null) {
			throw new IllegalStateException("marker's position can not be null");
		}
		return new Marker(icon, position);
	}
}
