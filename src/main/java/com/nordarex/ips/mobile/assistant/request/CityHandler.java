/*
 * Parses a city list reply into CityInfo entries, skips cities without an id, and sorts the
 * entries with MarketUtils; parse failures produce no toast.
 */
package com.nordarex.ips.mobile.assistant.request;

import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.mobile.assistant.resource.MarketUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityHandler extends ResultHandler {

	public CityHandler(List data) {
		super(data);
  	}

	
	@SuppressWarnings("unchecked")
	@Override
	protected boolean parse(String json) {
		try {
			JSONObject o = new JSONObject(json);
			// Replaces the list given to the constructor with a new one, so callers must read the
			// result through getData rather than through their own list.
			data = new ArrayList<CityInfo>();
			JSONArray cities = o.getJSONArray("citys");
			for (int i = 0; i < cities.length(); i++) {
				JSONObject m = cities.getJSONObject(i);

 				// Entries whose city_id is null, absent or empty are skipped; a non-numeric id
 				// makes getInt throw, and the whole parse returns false.
 				if (m.isNull("city_id")) {  
					continue;
				} else if ((m.getString("city_id").equals(""))){
					continue;
				} else {

					CityInfo info = new CityInfo();
					((List<CityInfo>) data).add(info);
					
					if (!m.isNull("city_id")) {
						info.setCode(m.getInt("city_id"));
					} 
					info.setName(m.getString("city_name"));
				}

 			}

			MarketUtils.sortItemGroups(((List<CityInfo>) data));

 			return true;
		} catch (JSONException e) {
 			e.printStackTrace();
		}
		return false;
	}
	 

	@Override
	protected boolean shouldShowError() {
		return false;
	}
}
