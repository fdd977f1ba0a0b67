package com.nordarex.ips.mobile.assistant.model;

/**
 * A recommendation of the home feed (get_recommond_list items[]): zoneId is mall_id, address
 * logo, street mall_name, landmark desc, floor id (the mall activity), country title, district
 * time.
 */
public class Location {
	private int zoneId;
	private String address;
	private String street;
	private String landmark;
	private int floor;
	private String country;
	private String district;

	public int getZoneId() {
		return zoneId;
	}

	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getLandmark() {
		return landmark;
	}

	public void setLandmark(String landmark) {
		this.landmark = landmark;
	}

	public int getFloor() {
		return floor;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}
}
