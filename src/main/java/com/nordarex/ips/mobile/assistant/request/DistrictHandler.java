/*
 * Turns a districts reply into one Section per district, each holding that district's malls as
 * MallInfo items, and appends the sections to the list passed in.
 */
package com.nordarex.ips.mobile.assistant.request;

import com.nordarex.ips.mobile.assistant.model.MallInfo;
import com.nordarex.ips.mobile.assistant.model.Section;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistrictHandler extends ResultHandler {

	public DistrictHandler(List data) {
		super(data);
 	}

	@SuppressWarnings("unchecked")
	@Override
	protected boolean parse(String json) {
		try {
			JSONObject o = new JSONObject(json);
			JSONArray districts = o.getJSONArray("districts");
			for (int i = 0; i < districts.length(); i++) {
				JSONObject district = districts.getJSONObject(i);
				Section section = new Section();
				section.setTitle(district.getString("district_name"));
				section.setCode(district.getInt("district_id"));
				JSONArray malls = district.getJSONArray("malls");

				for (int j = 0; j < malls.length(); j++) {
					JSONObject m = malls.getJSONObject(j);
					MallInfo mi = new MallInfo();
					mi.setMallId(m.getInt("id"));
					mi.setMallName(m.getString("name"));
					
					// Missing or non-numeric coordinates set both longitude and latitude to 0.0
					// instead of failing the parse. Any other missing field ends the parse with
					// false, and the sections added earlier stay in the list.
					try {
						mi.setLongitude(m.getDouble("lon"));
						mi.setLatitude(m.getDouble("lat"));
					} catch (JSONException e) {
						mi.setLongitude(0.0);
						mi.setLatitude(0.0);
						e.printStackTrace();
					}
					
					// The reply's logo_url is stored as the address and desc as the opening hours.
					mi.setAddress(m.getString("logo_url"));
					mi.setOpenHours(m.getString("desc"));
					section.getItems().add(mi);
				}

				((List<Section>) getData()).add(section);
			}
 			return true;
		} catch (JSONException e) {
 			e.printStackTrace();
		}
		return false;
	} 

}
