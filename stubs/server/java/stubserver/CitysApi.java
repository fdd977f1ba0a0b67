// Stands in for the app's backend: the Citys controller (city list, home banners and
// recommendations, hot keys, malls by district, discounts).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CitysApi {
	private CitysApi() {
	}

	static void register(Map<String, Api.Action> routes) {
		routes.put("get_city_list", CitysApi::cityList);
		routes.put("get_recommond_list", CitysApi::recommendList);
		routes.put("get_city_adver", CitysApi::cityAdver);
		routes.put("get_hot_keys", CitysApi::hotKeys);
		routes.put("get_hot_malls", CitysApi::hotMalls);
		routes.put("get_city_malls", CitysApi::cityMalls);
		routes.put("get_discount_list", CitysApi::discountList);
	}

	static JSONObject cityList(Req r) {
		JSONArray citys = new JSONArray();
		for (JSONObject c : Data.objects(r.data.cities)) {
			JSONObject o = new JSONObject(true);
			o.put("city_id", c.getIntValue("city_id"));
			o.put("city_name", c.getString("city_name"));
			JSONArray districts = new JSONArray();
			for (JSONObject d : Data.objects(c.getJSONArray("districts"))) {
				JSONObject x = new JSONObject(true);
				x.put("district_id", d.getIntValue("district_id"));
				x.put("district_name", d.getString("district_name"));
				districts.add(x);
			}
			o.put("districts", districts);
			citys.add(o);
		}
		JSONObject reply = Api.ok();
		reply.put("citys", citys);
		return reply;
	}

	/** The malls' own activities in the city, a page at a time. */
	static JSONObject recommendList(Req r) {
		JSONObject city = Api.city(r);
		List<JSONObject> all = new ArrayList<>();
		for (JSONObject m : r.data.mallsOfCity(city.getIntValue("city_id"))) {
			for (JSONObject a : Data.objects(m.getJSONArray("activities"))) {
				JSONObject o = new JSONObject(true);
				o.put("id", a.getIntValue("id"));
				o.put("mall_id", m.getIntValue("id"));
				o.put("mall_name", m.getString("name"));
				o.put("logo", Data.url(a.getString("img")));
				o.put("desc", a.getString("desc"));
				o.put("title", a.getString("title"));
				o.put("time", a.getString("time"));
				all.add(o);
			}
		}
		JSONObject reply = Api.ok();
		reply.put("items", new JSONArray(new ArrayList<>(Api.page(all, r.page()))));
		return reply;
	}

	/**
	 * Home banners. rec_type: 1 a mall (rec_target = mall id), 2 a mall activity (rec_target =
	 * activity id, rec_mall_id its mall), 3 a shop (rec_target = shop id, rec_mall_id its mall).
	 */
	static JSONObject cityAdver(Req r) {
		JSONObject city = Api.city(r);
		JSONArray recommends = new JSONArray();
		for (JSONObject b : Data.objects(city.getJSONArray("banners"))) {
			JSONObject mall = r.data.mallById.get(b.getInteger("mall_id"));
			JSONObject o = new JSONObject(true);
			o.put("rec_image_url", Data.url(b.getString("img")));
			o.put("rec_type", b.getIntValue("type"));
			o.put("rec_target", b.getIntValue("target"));
			o.put("rec_mall_id", mall.getIntValue("id"));
			o.put("rec_mall_name", mall.getString("name"));
			recommends.add(o);
		}
		JSONObject reply = Api.ok();
		reply.put("recommends", recommends);
		return reply;
	}

	static JSONObject hotKeys(Req r) {
		JSONObject reply = Api.ok();
		reply.put("keys", new JSONArray(new ArrayList<>(Api.city(r).getJSONArray("hot_keys"))));
		return reply;
	}

	static JSONObject hotMalls(Req r) {
		JSONArray malls = new JSONArray();
		for (Object id : Api.city(r).getJSONArray("hot_malls")) {
			JSONObject m = r.data.mallById.get(((Number) id).intValue());
			JSONObject o = new JSONObject(true);
			o.put("id", m.getIntValue("id"));
			o.put("name", m.getString("name"));
			malls.add(o);
		}
		JSONObject reply = Api.ok();
		reply.put("malls", malls);
		return reply;
	}

	static JSONObject mallSummary(JSONObject m) {
		JSONObject o = new JSONObject(true);
		o.put("id", m.getIntValue("id"));
		o.put("name", m.getString("name"));
		o.put("lon", m.getDoubleValue("lon"));
		o.put("lat", m.getDoubleValue("lat"));
		o.put("logo_url", Data.url(m.getString("logo")));
		o.put("desc", m.getString("desc"));
		return o;
	}

	static JSONObject cityMalls(Req r) {
		JSONObject city = Api.city(r);
		List<JSONObject> malls = r.data.mallsOfCity(city.getIntValue("city_id"));
		JSONArray districts = new JSONArray();
		for (JSONObject d : Data.objects(city.getJSONArray("districts"))) {
			JSONArray list = new JSONArray();
			for (JSONObject m : malls) {
				if (m.getIntValue("district_id") == d.getIntValue("district_id")) {
					list.add(mallSummary(m));
				}
			}
			JSONObject o = new JSONObject(true);
			o.put("district_id", d.getIntValue("district_id"));
			o.put("district_name", d.getString("district_name"));
			o.put("malls", list);
			districts.add(o);
		}
		JSONObject reply = Api.ok();
		reply.put("districts", districts);
		return reply;
	}

	/** Shop activities marked as discounts in the city's malls, a page at a time. */
	static JSONObject discountList(Req r) {
		JSONObject city = Api.city(r);
		List<JSONObject> all = new ArrayList<>();
		for (JSONObject m : r.data.mallsOfCity(city.getIntValue("city_id"))) {
			for (JSONObject s : r.data.shopsOfMall(m.getIntValue("id"))) {
				for (JSONObject a : Data.objects(s.getJSONArray("activities"))) {
					if (!a.getBooleanValue("discount")) {
						continue;
					}
					JSONObject o = new JSONObject(true);
					o.put("id", a.getIntValue("id"));
					o.put("mall_id", m.getIntValue("id"));
					o.put("mall_name", m.getString("name"));
					o.put("store_id", s.getIntValue("id"));
					o.put("store_name", s.getString("name"));
					o.put("logo", Data.url(s.getString("logo")));
					o.put("desc", a.getString("content"));
					o.put("time", a.getString("time"));
					o.put("title", a.getString("title"));
					o.put("type", new JSONArray(new ArrayList<>(a.getJSONArray("tags"))));
					all.add(o);
				}
			}
		}
		JSONObject reply = Api.ok();
		reply.put("items", new JSONArray(new ArrayList<>(Api.page(all, r.page()))));
		return reply;
	}
}
