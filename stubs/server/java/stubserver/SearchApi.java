// Stands in for the app's backend: the Search controller (shops by keyword in a mall or a city,
// malls by keyword).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class SearchApi {
	private SearchApi() {
	}

	static void register(Map<String, Api.Action> routes) {
		routes.put("search_list", SearchApi::searchList);
		routes.put("search_malls", SearchApi::searchMalls);
	}

	/** Every word of the key (split on spaces) occurs in the text, ignoring case. */
	static boolean matches(String key, String... texts) {
		String all = String.join(" ", texts).toLowerCase(Locale.ROOT);
		for (String word : key.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
			if (!word.isEmpty() && !all.contains(word)) {
				return false;
			}
		}
		return true;
	}

	static boolean shopMatches(String key, JSONObject s) {
		StringBuilder text = new StringBuilder();
		text.append(s.getString("name")).append(' ').append(s.getString("keywords")).append(' ').append(s.getString("desc_title"));
		for (JSONObject a : Data.objects(s.getJSONArray("activities"))) {
			text.append(' ').append(a.getString("title"));
		}
		return matches(key, text.toString());
	}

	static boolean mallMatches(String key, JSONObject m) {
		return matches(key, m.getString("name"), m.getString("address"), m.getString("desc"));
	}

	/**
	 * With mall_id: the mall's shops that match. Without: the city's shops that match (items) and
	 * the city's malls that match (malls), both always sent, a page at a time.
	 */
	static JSONObject searchList(Req r) {
		String key = r.s("key_word").trim();
		if (key.isEmpty()) {
			throw new Api.Fail(1, "请输入关键字").with("items", new JSONArray()).with("malls", new JSONArray());
		}
		List<JSONObject> malls;
		if (r.i("mall_id", 0) > 0) {
			malls = new ArrayList<>();
			malls.add(Api.mall(r));
		} else {
			malls = r.data.mallsOfCity(Api.city(r).getIntValue("city_id"));
		}
		List<JSONObject> shops = new ArrayList<>();
		JSONArray mallHits = new JSONArray();
		for (JSONObject m : malls) {
			for (JSONObject s : r.data.shopsOfMall(m.getIntValue("id"))) {
				if (shopMatches(key, s)) {
					shops.add(s);
				}
			}
			if (mallMatches(key, m)) {
				mallHits.add(CitysApi.mallSummary(m));
			}
		}
		JSONObject reply = Api.ok();
		reply.put("items", Api.shopItems(r, Api.page(shops, r.page()), Api.viewer(r)));
		reply.put("malls", Api.page(mallHits, r.page()));
		return reply;
	}

	/** Of mall_ids (all malls when none are sent), the ids of those whose own text or shops match. */
	static JSONObject searchMalls(Req r) {
		String key = r.s("key_word").trim();
		if (key.isEmpty()) {
			throw new Api.Fail(1, "请输入关键字").with("malls", new JSONArray());
		}
		List<Integer> ids = r.ints("mall_ids");
		if (ids.isEmpty()) {
			ids = new ArrayList<>(r.data.mallById.keySet());
		}
		JSONArray hits = new JSONArray();
		for (int id : ids) {
			JSONObject m = r.data.mallById.get(id);
			if (m == null) {
				continue;
			}
			boolean hit = mallMatches(key, m);
			for (JSONObject s : r.data.shopsOfMall(id)) {
				hit = hit || shopMatches(key, s);
			}
			if (hit) {
				hits.add(id);
			}
		}
		JSONObject reply = Api.ok();
		reply.put("malls", hits);
		return reply;
	}
}
