package com.nordarex.ips.mobile.assistant.model;

import java.io.Serializable;

/**
 * Plain holder for a named place with an address and coordinates. Unset fields stay null or 0.0.
 * A public facility (get_mall_info pubs[]) keeps its pid as name, its facility name as address
 * and its icon URL as phone; a shop on the map keeps its map position in x and y.
 */
public class PlaceInfo implements Serializable {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	private String address;
	private double latitude;
	private double longitude; // location

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	private String phone;
	private double x;
	private double y;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

}
