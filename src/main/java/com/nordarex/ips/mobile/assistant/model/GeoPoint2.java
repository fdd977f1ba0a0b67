package com.nordarex.ips.mobile.assistant.model;

import java.io.Serializable;

/**
 * A timestamped position on one floor of one mall, in degrees. A message point of a floor
 * (get_mall_info msg_points[]) keeps its point_id as index.
 */
public class GeoPoint2 implements Serializable {
	private int index;// 消息点ID
	private int mallId;// 商场ID
	private int floorId;// 楼层 ID
	private long timestamp;// 时间戳
	private double latitude; // 纬度 latitude
	private double longitude; // 经度 longitude

	public int getMallId() {
		return mallId;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setMallId(int mallId) {
		this.mallId = mallId;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setFloorId(int floorId) {
		this.floorId = floorId;
	}

	public int getFloorId() {
		return floorId;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public double getLongitude() {
		return longitude;
	}

	// 度换算为厘米（每度约 111319.49 米）
	public double getLatitudeCm() {
		// Both axes use the same factor, e.g. 0.001 degrees gives about 11131.95 cm.
		return latitude * 111319.49079327358 * 100.0;
	}

	public double getLongitudeCm() {
		return longitude * 111319.49079327358 * 100.0;
	}

}
