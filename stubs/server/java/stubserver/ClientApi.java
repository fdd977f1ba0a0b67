// Stands in for the app's backend: the Client controller (app update, lights for indoor
// positioning, camera parameters) and the ThirdAPI controller (a shop's review page).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class ClientApi {
	private ClientApi() {
	}

	static void register(Map<String, Api.Action> routes) {
		routes.put("check_update", ClientApi::checkUpdate);
		routes.put("get_lights", ClientApi::lights);
		routes.put("get_camera_params", ClientApi::cameraParams);
		routes.put("dianping_shop_url", ClientApi::reviewPage);
	}

	/** err_code 1 when ver_code is current; else level 1 (optional) or 2 (ver_code below the minimum). */
	static JSONObject checkUpdate(Req r) {
		JSONObject app = r.data.app;
		int current = r.i("ver_code", 0);
		if (current >= app.getIntValue("version_code")) {
			throw new Api.Fail(1, "已是最新版本").with("level", 0);
		}
		JSONObject reply = Api.ok();
		reply.put("level", current < app.getIntValue("min_version_code") ? 2 : 1);
		reply.put("version_code", app.getIntValue("version_code"));
		reply.put("version_name", app.getString("version_name"));
		reply.put("update_content", new JSONArray(new java.util.ArrayList<>(app.getJSONArray("update_content"))));
		reply.put("url", Data.url(app.getString("apk")));
		return reply;
	}

	/** The mall of the light seen, with every light of its floors (x, y in degrees, h in cm). */
	static JSONObject lights(Req r) {
		JSONObject light = r.data.lightById.get(r.l("light_id", -1));
		if (light == null) {
			throw new Api.Fail(1, "未知的灯");
		}
		JSONObject mall = r.data.mallById.get(light.getInteger("mall_id"));
		JSONArray floors = new JSONArray();
		for (JSONObject f : Data.objects(mall.getJSONArray("floors"))) {
			JSONArray lights = new JSONArray();
			for (JSONObject l : Data.objects(r.data.lights)) {
				if (l.getIntValue("floor_id") == f.getIntValue("id")) {
					JSONObject o = new JSONObject(true);
					o.put("id", l.getLongValue("id"));
					o.put("h", l.getIntValue("h"));
					o.put("x", l.getDoubleValue("x"));
					o.put("y", l.getDoubleValue("y"));
					lights.add(o);
				}
			}
			JSONObject o = new JSONObject(true);
			o.put("floor_id", f.getIntValue("id"));
			o.put("lights", lights);
			floors.add(o);
		}
		JSONObject reply = Api.ok();
		reply.put("mall_id", mall.getIntValue("id"));
		reply.put("mall_name", mall.getString("name"));
		reply.put("floor_id", light.getIntValue("floor_id"));
		reply.put("floors", floors);
		return reply;
	}

	/** err_code 0 with params for a known model (maker "*" matches any), else 1 (the app uses its defaults). */
	static JSONObject cameraParams(Req r) {
		String manu = r.s("manu").trim();
		String model = r.s("model").trim();
		for (JSONObject c : Data.objects(r.data.cameras)) {
			boolean maker = c.getString("manu").equals("*") || c.getString("manu").equalsIgnoreCase(manu);
			if (maker && c.getString("model").equalsIgnoreCase(model)) {
				JSONObject reply = Api.ok();
				reply.put("params", c.getJSONObject("params").clone());
				return reply;
			}
		}
		throw new Api.Fail(1, "没有该机型的参数").with("params", new JSONObject());
	}

	static JSONObject reviewPage(Req r) {
		JSONObject shop = Api.shop(r, "shop_id");
		JSONObject reply = Api.ok();
		reply.put("shop_dpurl", Data.pageUrl("dp_" + shop.getIntValue("id") + ".html"));
		return reply;
	}
}
