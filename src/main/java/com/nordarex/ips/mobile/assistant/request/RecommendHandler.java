/*
 * Parses a recommends reply into Request objects appended to the caller's list, with a fixed error
 * message for failed parses.
 */
package com.nordarex.ips.mobile.assistant.request;

import android.content.Context;

import com.nordarex.ips.mobile.assistant.model.Request;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendHandler extends ResultHandler {

	public RecommendHandler(List data) {
		super(data);
 	}

	@Override
	protected String getErrorMessage(Context context, String json) {
 		return "获取大图推荐失败，请稍后重试";
	}

	@SuppressWarnings("unchecked")
	@Override
	protected boolean parse(String json) {
		try {
			JSONObject o = new JSONObject(json);
			JSONArray recs = o.getJSONArray("recommends");
			for (int i = 0; i < recs.length(); i++) {
				o = recs.getJSONObject(i);
				Request req = new Request();
				req.setUrl(o.getString("rec_image_url"));
				// rec_type is stored as the status and rec_target as the retries; rec_mall_id and
				// rec_mall_name are optional and fill priority and message only when present.
				req.setStatus(o.getInt("rec_type"));
				req.setRetries(o.getInt("rec_target"));
				if (o.has("rec_mall_id")) {
					req.setPriority(o.getInt("rec_mall_id"));
				}
				
				if (o.has("rec_mall_name")) {
					req.setMessage(o.getString("rec_mall_name"));
				}
				
				((List<Request>) data).add(req);
			}
 			return true;
		} catch (JSONException e) {
 			e.printStackTrace();
		}
		return false;
	}
}
