// Stand-in for the Baidu map SDK's MapStatus (not rebuilt): the map's centre and zoom level.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

	/** The centre a new map shows when no target is given. */
	static final LatLng DEFAULT_TARGET = new LatLng(39.914935D, 116.403119D);
	static final float DEFAULT_ZOOM = 12.0F;

	public final LatLng target;
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	public static final class Builder {

		private float zoom = DEFAULT_ZOOM;

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(DEFAULT_TARGET, zoom);
		}
	}
}
