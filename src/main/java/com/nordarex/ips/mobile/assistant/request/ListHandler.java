/*
 * Parses a list reply into TipInfo entries appended to the caller's list.
 */
package com.nordarex.ips.mobile.assistant.request;

import com.nordarex.ips.mobile.assistant.model.TipInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListHandler extends ResultHandler {

	public ListHandler(List data) {
		super(data);
	}

	@SuppressWarnings({ "unchecked"})
	@Override
	protected boolean parse(String json) {
		try {
			JSONObject o = new JSONObject(json);
			JSONArray panels = o.getJSONArray("list");
			for (int i = 0; i < panels.length(); i++) {
				JSONObject panel = panels.getJSONObject(i);
				TipInfo tip = new TipInfo();
				tip.setUrl(panel.getString("img"));
				tip.setCode(panel.getInt("id"));
				tip.setMessage(panel.getString("name"));	
				// status is stored as the type and score as the status. Every field is required; a
				// missing one makes parse return false, and the tips added earlier are kept.
				tip.setType(panel.getInt("status"));
				tip.setStatus(panel.getInt("score"));

				((List<TipInfo>) data).add(tip);
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
}
