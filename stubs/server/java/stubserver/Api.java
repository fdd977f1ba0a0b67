// Stands in for the app's backend: what the API actions share: replies (err_code, err_msg),
// failures, paging, the acting user and token check, and the objects several replies carry
// (shop items, comments).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class Api {
	static final int PAGE_SIZE = 10;
	/** err_code for a call that needs a known user and has none. */
	static final int NO_USER = 100;
	/** err_code for a token that is not the user's current one. */
	static final int BAD_TOKEN = 101;

	interface Action {
		JSONObject run(Req r);
	}

	/** Thrown to answer with an error; extra fields keep keys the app reads even on failure. */
	static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final transient JSONObject reply;

		Fail(int code, String message) {
			super(message);
			reply = reply(code, message);
		}

		Fail with(String key, Object value) {
			reply.put(key, value);
			return this;
		}
	}

	private Api() {
	}

	static JSONObject reply(int code, String message) {
		JSONObject o = new JSONObject(true);
		o.put("err_code", code);
		o.put("err_msg", message);
		return o;
	}

	static JSONObject ok() {
		return reply(0, "ok");
	}

	static <T> List<T> page(List<T> all, int page) {
		int from = (page - 1) * PAGE_SIZE;
		if (from >= all.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
	}

	/** The user named by user_id, or null. */
	static State.User user(Req r) {
		return r.state.users.get(r.s("user_id").trim());
	}

	/**
	 * The acting user: user_id must name a known user, and a token, when the caller sends one
	 * (some screens send only user_id and uuid), must be that user's current token.
	 */
	static State.User auth(Req r) {
		State.User u = user(r);
		if (u == null) {
			throw new Fail(NO_USER, "请先登录");
		}
		if (r.has("token") && !r.s("token").equals(u.token)) {
			throw new Fail(BAD_TOKEN, "登录已失效，请重新登录");
		}
		return u;
	}

	/** The user when user_id and token (if sent) check out, else null: for replies that only personalise. */
	static State.User viewer(Req r) {
		State.User u = user(r);
		if (u != null && r.has("token") && !r.s("token").equals(u.token)) {
			return null;
		}
		return u;
	}

	/** city_id's city; the first city when none is chosen yet (0 or absent). */
	static JSONObject city(Req r) {
		int id = r.i("city_id", 0);
		if (id == 0) {
			return Data.objects(r.data.cities).get(0);
		}
		JSONObject c = r.data.cityById.get(id);
		if (c == null) {
			throw new Fail(1, "没有这个城市");
		}
		return c;
	}

	static JSONObject mall(Req r) {
		JSONObject m = r.data.mallById.get(r.i("mall_id", -1));
		if (m == null) {
			throw new Fail(1, "没有这个商场");
		}
		return m;
	}

	static JSONObject shop(Req r, String key) {
		JSONObject s = r.data.shopById.get(r.i(key, -1));
		if (s == null) {
			throw new Fail(1, "没有这个店铺");
		}
		return s;
	}

	static boolean hasDiscount(JSONObject shop) {
		for (JSONObject a : Data.objects(shop.getJSONArray("activities"))) {
			if (a.getBooleanValue("discount")) {
				return true;
			}
		}
		return false;
	}

	/** A shop as the lists show it; the keys of every list that carries shops. */
	static JSONObject shopItem(Req r, JSONObject shop, State.User viewer) {
		JSONObject mall = r.data.mallOfShop(shop);
		List<JSONObject> activities = Data.objects(shop.getJSONArray("activities"));
		JSONObject o = new JSONObject(true);
		o.put("item_logo_url", Data.url(shop.getString("logo")));
		o.put("item_name", shop.getString("name"));
		o.put("item_shop_id", shop.getIntValue("id"));
		o.put("item_floor_id", shop.getIntValue("floor_id"));
		o.put("item_extras", new JSONArray(new ArrayList<>(shop.getJSONArray("badges"))));
		o.put("item_content", activities.isEmpty() ? "" : activities.get(0).getString("title"));
		o.put("is_collected", viewer != null && viewer.favourites.containsKey(shop.getIntValue("id")));
		o.put("fid", String.valueOf(shop.getIntValue("sid")));
		o.put("item_is_discount", hasDiscount(shop));
		o.put("item_mall_id", mall.getIntValue("id"));
		o.put("item_mall_name", mall.getString("name"));
		o.put("item_store_id", shop.getIntValue("id"));
		return o;
	}

	static JSONArray shopItems(Req r, List<JSONObject> shops, State.User viewer) {
		JSONArray a = new JSONArray();
		for (JSONObject s : shops) {
			a.add(shopItem(r, s, viewer));
		}
		return a;
	}

	static JSONObject commentJson(Req r, State.Comment c, State.User viewer) {
		State.User from = r.state.users.get(c.from);
		State.User to = c.to.isEmpty() ? null : r.state.users.get(c.to);
		JSONObject o = new JSONObject(true);
		o.put("id", c.id);
		o.put("type", c.type);
		o.put("target", c.target);
		o.put("time", c.time);
		o.put("content", c.content);
		o.put("praise_num", c.praises.size());
		o.put("has_praised", viewer != null && c.praises.contains(viewer.id));
		o.put("from_user_id", c.from);
		o.put("from_nickname", from == null ? "" : from.nick);
		o.put("from_avatar_url", from == null ? "" : from.avatar);
		o.put("to_user_id", c.to);
		o.put("to_nickname", to == null ? "" : to.nick);
		o.put("shop_reply", c.shopReply);
		return o;
	}

	static String scoreText(int points) {
		return points >= 0 ? "+" + points : String.valueOf(points);
	}
}
