/*
 * Response listener for the get_panos request from PanoManager. It parses the panos array into
 * PanoInfo objects, caches them in the manager and reports 0, 1 or 2 to the optional callback.
 */
package com.nordarex.ips.mobile.assistant.model.pano;

import com.nordarex.ips.mobile.assistant.model.PanoInfo;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.request.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PanoResponseHandler implements ResponseListener {

	final PanoManager manager;
	final PanoLoadCallback callback;

	PanoResponseHandler(PanoManager manager, PanoLoadCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void onResponse(String response, int errorCode, ApiRequest request) {
		com.c.a.e.c.c("server: " + response);

		try {
			// Any missing key or non-JSON body throws JSONException and ends in the catch below.
			JSONObject object = new JSONObject(response);
			if (object.getInt("err_code") == 0) {
				// A zero err_code with an empty panos array caches an empty list. loadPanos treats
				// that list as uncached and requests again.
				JSONArray array = object.getJSONArray("panos");
				List panos = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					JSONObject jo = array.getJSONObject(i);
					PanoInfo pano = new PanoInfo();
					pano.setId(jo.getString("p_id"));
					pano.setLongitude(jo.getDouble("p_lon"));
					pano.setLatitude(jo.getDouble("p_lat"));
					pano.setUrl(jo.getString("p_url"));
					panos.add(pano);
				}
				// The cache key is the floor_id echoed by the server, not the floor that was
				// requested, and any earlier list for that floor is replaced.
				manager.panosByFloor.put(object.getInt("floor_id"), panos);
				// loading is cleared before the callback, so a callback that calls addPanosToLayer
				// draws the new list.
				manager.loading = false;
				if (callback != null) {
					callback.onResult(0);
				}
			} else {
				// A nonzero err_code leaves the cache unchanged and reports 2.
				manager.loading = false;
				if (callback != null) {
					callback.onResult(2);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse failure partway through caches nothing and reports 1.
			manager.loading = false;
			if (callback != null) {
				callback.onResult(1);
			}
		}
	}
}
