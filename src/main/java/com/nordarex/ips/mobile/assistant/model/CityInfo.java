package com.nordarex.ips.mobile.assistant.model;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A city from get_city_list: code is city_id, districts are the Sections of get_city_malls. The
 * city the user picked is kept in the "common" preferences.
 */
public class CityInfo implements Serializable {
	private static final String PREFS_NAME = "common";
	private static final String KEY_CITY_ID = "city_id";

	private int code;// city_id
	private String name;// city_name
	private List<Section> districts = new ArrayList<Section>();

	/**
	 * The saved city id, 0 when none was picked yet or without a context (a fragment not attached yet).
	 */
	public static int getSavedCityId(Context context) {
		if (context == null) {
			return 0;
		}
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(
				KEY_CITY_ID, 0);
	}

	public static void saveCityId(Context context, int cityId) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putInt(KEY_CITY_ID, cityId).commit();
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getId() {
		return code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Never null.
	 */
	public List<Section> getDistricts() {
		return districts;
	}

	public void setDistricts(List<Section> districts) {
		this.districts = districts == null ? new ArrayList<Section>() : districts;
	}

	public List<Section> getSections() {
		return districts;
	}
}
