package com.nordarex.ips.mobile.assistant.model;

/**
 * Plain holder for a named place with an address and coordinates. Unset fields stay null or 0.0.
 */
public class PlaceInfo {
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

}
