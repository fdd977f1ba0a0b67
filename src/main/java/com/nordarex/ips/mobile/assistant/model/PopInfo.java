package com.nordarex.ips.mobile.assistant.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the reward popups that any reply may carry beside err_code:
 * {"pops": [{"adding": 10, "description": "..."}]}.
 */
public class PopInfo {

	/**
	 * Never null and never throws: a reply without pops, or one that is not a JSON object (e.g.
	 * "" after a transport failure), gives an empty list. Entries that are not objects are skipped.
	 */
	public List<PopItem> parsePops(String json) {
		List<PopItem> pops = new ArrayList<PopItem>();
		if (TextUtils.isEmpty(json)) {
			return pops;
		}
		try {
			JSONArray array = new JSONObject(json).optJSONArray("pops");
			if (array == null) {
				return pops;
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject pop = array.optJSONObject(i);
				if (pop != null) {
					pops.add(new PopItem(pop.optInt("adding"), pop.optString("description")));
				}
			}
		} catch (JSONException e) {
			// not a JSON object: no pops
		}
		return pops;
	}
}
