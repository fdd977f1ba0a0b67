// Stands in for the app's backend: the fixed data (cities, malls, floors, shops, activities,
// gifts, messages, rules, lights, camera parameters, panoramas, facility dictionary, app
// version), read from the JSON files in stubs/server/data, with lookups by id and the URLs of
// the files the server serves.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Data {
	/** Host that names every served file; the hosts file maps it to this machine. */
	static final String FILE_HOST = "http://api.example";

	final JSONArray cities;
	final JSONArray malls;
	final JSONArray shops;
	final JSONArray gifts;
	final JSONArray messages;
	final JSONArray users;
	final JSONArray comments;
	final JSONArray lights;
	final JSONArray cameras;
	final JSONArray panos;
	final JSONObject rules;
	final JSONObject lottery;
	final JSONObject basicRes;
	final JSONObject app;

	final Map<Integer, JSONObject> cityById = new LinkedHashMap<>();
	final Map<Integer, JSONObject> mallById = new LinkedHashMap<>();
	final Map<Integer, JSONObject> floorById = new LinkedHashMap<>();
	final Map<Integer, Integer> mallOfFloor = new LinkedHashMap<>();
	final Map<Integer, JSONObject> shopById = new LinkedHashMap<>();
	final Map<Integer, JSONObject> shopActivityById = new LinkedHashMap<>();
	final Map<Integer, Integer> shopOfActivity = new LinkedHashMap<>();
	final Map<Integer, JSONObject> mallActivityById = new LinkedHashMap<>();
	final Map<Integer, JSONObject> giftById = new LinkedHashMap<>();
	final Map<Integer, JSONObject> messageById = new LinkedHashMap<>();
	final Map<Long, JSONObject> lightById = new LinkedHashMap<>();
	final Map<Integer, JSONObject> pointById = new LinkedHashMap<>();

	Data(Path dir) throws IOException {
		cities = array(dir, "cities.json", "cities");
		malls = array(dir, "malls.json", "malls");
		shops = array(dir, "shops.json", "shops");
		gifts = array(dir, "gifts.json", "gifts");
		messages = array(dir, "messages.json", "messages");
		users = array(dir, "users.json", "users");
		comments = array(dir, "comments.json", "comments");
		lights = array(dir, "lights.json", "lights");
		cameras = array(dir, "camera.json", "cameras");
		panos = array(dir, "panos.json", "panos");
		rules = object(dir, "rules.json");
		lottery = object(dir, "lottery.json");
		basicRes = object(dir, "basic_res.json");
		app = object(dir, "app.json");

		for (JSONObject c : objects(cities)) {
			cityById.put(c.getInteger("city_id"), c);
		}
		for (JSONObject m : objects(malls)) {
			int mallId = m.getIntValue("id");
			mallById.put(mallId, m);
			for (JSONObject f : objects(m.getJSONArray("floors"))) {
				floorById.put(f.getInteger("id"), f);
				mallOfFloor.put(f.getInteger("id"), mallId);
				for (JSONObject p : objects(f.getJSONArray("msg_points"))) {
					pointById.put(p.getInteger("point_id"), p);
				}
			}
			for (JSONObject a : objects(m.getJSONArray("activities"))) {
				mallActivityById.put(a.getInteger("id"), a);
			}
		}
		for (JSONObject s : objects(shops)) {
			shopById.put(s.getInteger("id"), s);
			for (JSONObject a : objects(s.getJSONArray("activities"))) {
				shopActivityById.put(a.getInteger("id"), a);
				shopOfActivity.put(a.getInteger("id"), s.getInteger("id"));
			}
		}
		for (JSONObject g : objects(gifts)) {
			giftById.put(g.getInteger("id"), g);
		}
		for (JSONObject m : objects(messages)) {
			messageById.put(m.getInteger("id"), m);
		}
		for (JSONObject l : objects(lights)) {
			lightById.put(l.getLong("id"), l);
		}
	}

	/** Each data file is an object: "about" says what it holds, the list sits under its key. */
	private static JSONArray array(Path dir, String name, String key) throws IOException {
		return object(dir, name).getJSONArray(key);
	}

	private static JSONObject object(Path dir, String name) throws IOException {
		return JSON.parseObject(Files.readString(dir.resolve(name), StandardCharsets.UTF_8), Feature.OrderedField);
	}

	@SuppressWarnings("unchecked")
	static List<JSONObject> objects(JSONArray a) {
		List<JSONObject> out = new ArrayList<>();
		if (a != null) {
			for (Object o : a) {
				out.add((JSONObject) o);
			}
		}
		return out;
	}

	/** URL of a served file, or "" for no file. */
	static String url(String file) {
		if (file == null || file.isEmpty()) {
			return "";
		}
		if (file.startsWith("http://") || file.startsWith("https://")) {
			return file;
		}
		return FILE_HOST + "/files/" + file;
	}

	static String pageUrl(String page) {
		return FILE_HOST + "/pages/" + page;
	}

	JSONObject mallOfShop(JSONObject shop) {
		return mallById.get(shop.getInteger("mall_id"));
	}

	List<JSONObject> mallsOfCity(int cityId) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject m : objects(malls)) {
			if (m.getIntValue("city_id") == cityId) {
				out.add(m);
			}
		}
		return out;
	}

	List<JSONObject> shopsOfMall(int mallId) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject s : objects(shops)) {
			if (s.getIntValue("mall_id") == mallId) {
				out.add(s);
			}
		}
		return out;
	}

	List<JSONObject> shopsOfFloor(int floorId) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject s : objects(shops)) {
			if (s.getIntValue("floor_id") == floorId) {
				out.add(s);
			}
		}
		return out;
	}

	JSONObject featureById(int featureId) {
		for (JSONObject m : objects(malls)) {
			for (JSONObject f : objects(m.getJSONArray("features"))) {
				if (f.getIntValue("id") == featureId) {
					return f;
				}
			}
		}
		return null;
	}

	JSONObject task(int code) {
		for (JSONObject t : objects(rules.getJSONArray("tasks"))) {
			if (t.getIntValue("code") == code) {
				return t;
			}
		}
		return null;
	}

	boolean hasSensitiveWord(String text) {
		for (Object w : rules.getJSONArray("sensitive_words")) {
			if (text.contains(w.toString())) {
				return true;
			}
		}
		return false;
	}
}
