/*
 * Panorama point parsed from get_panos by PanoResponseHandler and drawn on a tracking layer by
 * PanoManager. toString comes from ReflectiveBase.
 */
package com.nordarex.ips.mobile.assistant.model;

import android.graphics.Bitmap;

import cn.vellerio.ehotturbo.android.eMyGeoEvent;
import cn.vellerio.ehotturbo.android.eMyStyle;
import cn.vellerio.ehotturbo.android.eMyTrackingLayer;
import cn.vellerio.ehotturbo.android.ogc.eMyOGCPoint;

public class PanoInfo extends ReflectiveBase {
	/**
	 * Holds the server's p_id and stays "0" until setId is called.
	 */
	private String id = "0";// p_id
	private double longitude;
	private double latitude;
	private String url;

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Builds an eMyOGCPoint from longitude then latitude, with a default eMyStyle. It passes that
	 * point, the url, the chosen pin bitmap and the resolution to a new eMyGeoEvent and adds the
	 * event to the given layer.
	 */
	public void addToMap(eMyTrackingLayer panoLayer, float resolution, Bitmap pin) {
		eMyOGCPoint point = new eMyOGCPoint(getLongitude(), getLatitude());
		eMyStyle style = new eMyStyle();
		eMyGeoEvent qPanoPoint = new eMyGeoEvent(point, style, getUrl(), pin, resolution);
		com.c.a.e.c.c("pano add to map: " + getLongitude() + ", " + getLatitude());
		panoLayer.addEvent(qPanoPoint);
	}

	public void setId(String id) {
		this.id = id;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
