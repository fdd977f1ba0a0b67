package com.nordarex.ips.mobile.assistant.model;

import java.io.Serializable;

/**
 * A trigger area on a floor (get_mall_info trigers[]): id, position, radius rad as accuracy and
 * store_id as type.
 */
public class Track implements Serializable {
	private int id;
	private double longitude;
	private double latitude;
	private int accuracy;// rad
	private int type;// store_id

	public void setId(int id) {
		this.id = id;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}

	public void setType(int type) {
		this.type = type;
	}
}
