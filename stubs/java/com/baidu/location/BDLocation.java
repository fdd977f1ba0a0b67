// Stand-in for the Baidu location SDK's BDLocation (not rebuilt): one reported position, with the city and
// address Android's Geocoder gave for it. Without a fix latitude and longitude are 4.9E-324, as the SDK reports.
package com.baidu.location;

public class BDLocation {

	/** The value the SDK reports for latitude and longitude when it has no fix. */
	static final double NO_FIX = Double.MIN_VALUE;

	private final double latitude;
	private final double longitude;
	private final String city;
	private final String addrStr;

	BDLocation(double latitude, double longitude, String city, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The city, or null when no address is known. */
	public String getCity() {
		return city;
	}

	/** The full address, or null when no address is known. */
	public String getAddrStr() {
		return addrStr;
	}

	public boolean hasAddr() {
		return addrStr != null;
	}
}
