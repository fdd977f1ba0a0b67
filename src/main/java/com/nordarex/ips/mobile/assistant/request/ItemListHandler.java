/*
 * Parses an items reply into Location objects appended to the list given to the constructor.
 */
package com.nordarex.ips.mobile.assistant.request;

import com.nordarex.ips.mobile.assistant.model.Location;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemListHandler extends ResultHandler {
	public ItemListHandler(List data) {
		super(data);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected boolean parse(String json) {
		try {
			JSONObject o = new JSONObject(json);
			JSONArray items = o.getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				// o is reused for each item. mall_id goes to zone id, logo to address, mall_name
				// to street, desc to landmark, id to floor and title to country. Only time is
				// optional; any other missing field makes parse return false.
				o = items.getJSONObject(i);
				Location l = new Location();
				l.setZoneId(o.getInt("mall_id"));
				l.setAddress(o.getString("logo"));
				l.setStreet(o.getString("mall_name"));
				l.setLandmark(o.getString("desc"));
				l.setFloor(o.getInt("id"));
				l.setCountry(o.getString("title"));

				if (o.has("time")) {
					l.setDistrict(o.getString("time"));
				}

				((List<Location>) getData()).add(l);
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
}
