package com.nordarex.ips.mobile.assistant.resource;

import com.nordarex.ips.mobile.assistant.model.PlaceInfo;
import com.nordarex.ips.mobile.assistant.storage.FileOperator;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up public facilities (toilets, lifts, ...) in the get_basic_res reply that SplashActivity
 * saves whole to data/pubbasic_res.json:
 * {"err_code": 0, "ver": 3, "pubs": [{"pid": "wc", "name": "洗手间", "icon_url": "http://..."}]}.
 */
public class PubInfoHelper {
	private static final String BASIC_RES_PATH = "/data/data/com.nordarex.ips.mobile.assistant/data/pubbasic_res.json";

	private static Map pubs = new HashMap();// pid -> {name, icon_url}
	private static long loadedStamp = -1;

	/**
	 * Fills a floor's facility, whose name holds its pid, with the facility name (as address) and
	 * icon URL (as phone). An unknown pid leaves the address empty. Returns the same object; null
	 * gives null.
	 */
	public static PlaceInfo getPubInfoOfFloor(PlaceInfo pub) {
		if (pub == null || pub.getName() == null) {
			return pub;
		}
		String[] info = (String[]) getPubs().get(pub.getName().trim());
		if (info != null) {
			pub.setAddress(info[0]);
			pub.setPhone(info[1]);
		}
		return pub;
	}

	/**
	 * Reads the saved file again whenever it changed since the last read.
	 */
	private static synchronized Map getPubs() {
		File file = new File(BASIC_RES_PATH);
		long stamp = file.exists() ? file.lastModified() : 0;
		if (stamp == loadedStamp) {
			return pubs;
		}
		loadedStamp = stamp;
		pubs = new HashMap();
		if (stamp == 0) {
			return pubs;
		}
		try {
			JSONArray array = new JSONObject(new FileOperator().readFile(BASIC_RES_PATH))
					.optJSONArray("pubs");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject pub = array.optJSONObject(i);
				if (pub != null && !pub.isNull("pid")) {
					pubs.put(pub.getString("pid"), new String[] { pub.optString("name"),
							pub.optString("icon_url") });
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pubs;
	}
}
