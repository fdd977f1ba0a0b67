/*
 * Serializable mall record. fromJson fills its name and floor tree from a server JSON string, and
 * the other fields are set through setters. Each floor is a Category whose children are trigger
 * Tracks and whose products are facility PlaceInfos. hasLocation treats a 0.0 coordinate as unset.
 */
package com.nordarex.ips.mobile.assistant.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallInfo implements Serializable {
	private int mallId;
	private String city;
	private String mallName;
	private String address;
	private String phone;
	private String openHours;
	private String description;
	private String website;
	/**
	 * fromJson never fills this list; only the getter exposes it.
	 */
	private List stores = new ArrayList();
	private List floors = new ArrayList();
	/**
	 * Coordinates default to 0.0, which hasLocation reads as having no location.
	 */
	private double latitude = 0.0;
	private double longitude = 0.0;

	public String getAddress() {
		return address;
	}

	public void setMallId(int mallId) {
		this.mallId = mallId;
	}

	/**
	 * The Double is auto-unboxed, so passing null throws NullPointerException.
	 */
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public MallInfo() {
	}

	/**
	 * Rebuilds the floors list from the JSON. If a required key is missing, JSONException
	 * propagates after the list has been cleared, and floors parsed before the bad one stay in the
	 * list.
	 */
	public void fromJson(String json) throws JSONException {
		JSONObject jo_all = new JSONObject(json);
		// mall_name is optional and leaves the old name when it is absent; floors, trigers and
		// pubs are required.
		if (jo_all.has("mall_name")) {
			setMallName(jo_all.getString("mall_name"));
		}

		JSONArray floors = jo_all.getJSONArray("floors");
		// floors
		getFloors().clear();
		// Floor JSON keys go into Category fields under other names: id to rank, name to icon,
		// desc to name, map_url to summary.
		for (int j = 0; j < floors.length(); j++) {
			Category floor = new Category();
			JSONObject jo_floor = floors.getJSONObject(j);
			floor.setRank(jo_floor.getInt("id"));
			floor.setIcon(jo_floor.getString("name"));
			floor.setName(jo_floor.getString("desc"));
			floor.setSummary(jo_floor.getString("map_url"));
			// Each trigger keeps id, rad as accuracy and store_id in type.
			JSONArray trigers = jo_floor.getJSONArray("trigers");
			// trigers
			List places = floor.getChildren();
			for (int k = 0; k < trigers.length(); k++) {
				Track track = new Track();
				track.setId(trigers.getJSONObject(k).getInt("id"));
				track.setLongitude(trigers.getJSONObject(k).getDouble("lat"));
				track.setLatitude(trigers.getJSONObject(k).getDouble("lon"));
				track.setAccuracy(trigers.getJSONObject(k).getInt("rad"));
				track.setType(trigers.getJSONObject(k).getInt("store_id"));// 复用Type存储storeId
				places.add(track);
			}
			JSONArray pubs = jo_floor.getJSONArray("pubs");
			// pubs
			List stores = floor.getProducts();
			for (int k = 0; k < pubs.length(); k++) {
				// Each pub becomes a PlaceInfo named by its pid and passes through
				// PubInfoHelper.getPubInfoOfFloor before being added to the floor's products.
				PlaceInfo store = new PlaceInfo();
				store.setName(pubs.getJSONObject(k).getString("pid"));
				store.setLongitude(pubs.getJSONObject(k).getDouble("lat"));
				store.setLatitude(pubs.getJSONObject(k).getDouble("lon"));
				stores.add(com.nordarex.ips.mobile.assistant.resource.PubInfoHelper
						.getPubInfoOfFloor(store));
			}
			// The floor is added only after its triggers and facilities are filled, so a failure
			// inside one floor leaves that floor out.
			getFloors().add(floor);
		}
	}

	public int getMallId() {
		return mallId;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMallName() {
		return mallName;
	}

	public void setMallName(String mallName) {
		this.mallName = mallName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getOpenHours() {
		// A null or empty value is stored back as "", so callers never get null.
		if (TextUtils.isEmpty(openHours)) {
			openHours = "";
		}
		return openHours;
	}

	public void setOpenHours(String openHours) {
		this.openHours = openHours;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The value is boxed from the primitive field, so it is never null.
	 */
	public Double getLatitude() {
		return latitude;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getWebsite() {
		return website;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}

	public List getStores() {
		return stores;
	}

	public List getFloors() {
		return floors;
	}

	/**
	 * Both coordinates must be nonzero. A mall at latitude 0.0 with a nonzero longitude still
	 * reports false.
	 */
	public boolean hasLocation() {
		return (latitude != 0.0 && longitude != 0.0);
	}

}
