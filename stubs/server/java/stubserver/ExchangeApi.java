// Stands in for the app's backend: the Exchange controller (gift list, gift details, exchanging
// points for a gift coupon).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class ExchangeApi {
	private ExchangeApi() {
	}

	static void register(Map<String, Api.Action> routes) {
		routes.put("get_list", ExchangeApi::list);
		routes.put("get_details", ExchangeApi::details);
		routes.put("gift_exchange", ExchangeApi::exchange);
	}

	/** 0 available, 1 sold out. */
	static int status(Req r, JSONObject gift) {
		return r.state.giftStock.get(gift.getInteger("id")) > 0 ? 0 : 1;
	}

	/** The city's gifts (and those for every city): type 1 most clicked first, 2 newest first. */
	static JSONObject list(Req r) {
		int cityId = Api.city(r).getIntValue("city_id");
		List<JSONObject> all = new ArrayList<>();
		for (JSONObject g : Data.objects(r.data.gifts)) {
			if (g.getIntValue("city_id") == 0 || g.getIntValue("city_id") == cityId) {
				all.add(g);
			}
		}
		if (r.i("type", 1) == 2) {
			all.sort(Comparator.comparingLong((JSONObject g) -> g.getLongValue("listed")).reversed());
		} else {
			all.sort(Comparator.comparingInt((JSONObject g) -> r.state.giftClicks.get(g.getInteger("id"))).reversed());
		}
		JSONArray list = new JSONArray();
		for (JSONObject g : Api.page(all, r.page())) {
			JSONObject o = new JSONObject(true);
			o.put("id", g.getIntValue("id"));
			o.put("img", Data.url(g.getString("img")));
			o.put("name", g.getString("name"));
			o.put("score", g.getIntValue("score"));
			o.put("status", status(r, g));
			list.add(o);
		}
		JSONObject reply = Api.ok();
		reply.put("list", list);
		return reply;
	}

	static JSONObject gift(Req r) {
		JSONObject g = r.data.giftById.get(r.i("id", -1));
		if (g == null) {
			throw new Api.Fail(1, "礼品不存在");
		}
		return g;
	}

	/** Opening a gift counts a click (the "most clicked" order). */
	static JSONObject details(Req r) {
		JSONObject g = gift(r);
		int id = g.getIntValue("id");
		r.state.giftClicks.put(id, r.state.giftClicks.get(id) + 1);
		JSONObject reply = Api.ok();
		reply.put("id", id);
		reply.put("name", g.getString("name"));
		reply.put("img", Data.url(g.getString("img")));
		reply.put("desc", g.getString("desc"));
		reply.put("score", String.valueOf(g.getIntValue("score")));
		reply.put("rule", g.getString("rule"));
		reply.put("status", String.valueOf(status(r, g)));
		reply.put("stock", r.state.giftStock.get(id));
		return reply;
	}

	/** err_code 0 exchanged (lave_score = points left), 2 not enough points, 3 sold out. */
	static JSONObject exchange(Req r) {
		State.User u = Api.auth(r);
		JSONObject g = gift(r);
		int id = g.getIntValue("id");
		int cost = g.getIntValue("score");
		if (r.state.giftStock.get(id) <= 0) {
			throw new Api.Fail(3, "礼品已经兑换完了").with("lave_score", u.score);
		}
		if (u.score < cost) {
			throw new Api.Fail(2, "积分不足").with("lave_score", u.score);
		}
		r.state.spend(r, u, cost, "兑换 " + g.getString("name"));
		r.state.giftStock.put(id, r.state.giftStock.get(id) - 1);
		State.Coupon c = r.state.giveCoupon(u, g, "积分兑换", r.now);
		r.state.sendMessage(u, "兑换成功", "您已用" + cost + "积分兑换" + g.getString("name") + "，券码" + c.code + "。", g.getString("img"), r.now);
		JSONObject reply = Api.ok();
		reply.put("lave_score", u.score);
		reply.put("code", c.code);
		return reply;
	}
}
