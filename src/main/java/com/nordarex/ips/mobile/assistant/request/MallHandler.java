/*
 * Parses a malls reply into MallInfo entries with name and id, appended to the caller's list.
 */
package com.nordarex.ips.mobile.assistant.request;

import android.content.Context;

import com.nordarex.ips.mobile.assistant.model.MallInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallHandler extends ResultHandler {

	public MallHandler(List data) {
		super(data);
 	}

	/**
	 * Returns the same fixed message for every failed parse, whatever the reply; ResultHandler
	 * shows it as a toast.
	 */
	@Override
	protected String getErrorMessage(Context context, String json) {
 		return "获取热门商场失败"; 
	}

	@SuppressWarnings("unchecked")
	@Override
	protected boolean parse(String json) {
		try {
			JSONObject o = new JSONObject(json);
			JSONArray malls = o.getJSONArray("malls");
			for (int i = 0; i < malls.length(); i++) {
				JSONObject m = malls.getJSONObject(i);
				MallInfo mi = new MallInfo();
				mi.setMallName(m.getString("name"));
				mi.setMallId(m.getInt("id"));
				((List<MallInfo>) getData()).add(mi);
 			}
 			return true;
		} catch (JSONException e) {
 			e.printStackTrace();
		}
		return false;
	}
}
