// Stand-in for the Baidu map SDK's Projection (not rebuilt): a linear mapping between map points and view pixels
// around the map centre at the current zoom (256 pixels span 360 degrees at zoom 0).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	private static double degreesPerPixel(MapStatus status) {
		return 360.0D / (256.0D * Math.pow(2.0D, status.zoom));
	}

	public Point toScreenLocation(LatLng latLng) {
		MapStatus status = map.getStatus();
		double scale = degreesPerPixel(status);
		double x = map.centreX() + (latLng.longitude - status.target.longitude) / scale;
		double y = map.centreY() - (latLng.latitude - status.target.latitude) / scale;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	public LatLng fromScreenLocation(Point point) {
		MapStatus status = map.getStatus();
		double scale = degreesPerPixel(status);
		double longitude = status.target.longitude + (point.x - map.centreX()) * scale;
		double latitude = status.target.latitude - (point.y - map.centreY()) * scale;
		return new LatLng(latitude, longitude);
	}
}
