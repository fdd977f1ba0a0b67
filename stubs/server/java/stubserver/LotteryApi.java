// Stands in for the app's backend: the Lottery controller (the user's coupons, scratch cards,
// shake draws).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class LotteryApi {
	private LotteryApi() {
	}

	static void register(Map<String, Api.Action> routes) {
		routes.put("coupon_list", LotteryApi::couponList);
		routes.put("scratch", LotteryApi::scratch);
		routes.put("check", LotteryApi::check);
		routes.put("get_times", LotteryApi::times);
		routes.put("rock", LotteryApi::rock);
	}

	/** type 3: the coupons still valid; any other type: all of them. Newest first. */
	static JSONObject couponList(Req r) {
		State.User u = Api.auth(r);
		int type = r.i("type", 1);
		List<State.Coupon> all = new ArrayList<>();
		for (int i = u.coupons.size() - 1; i >= 0; i--) {
			State.Coupon c = u.coupons.get(i);
			if (type != 3 || c.expireTime > r.now) {
				all.add(c);
			}
		}
		JSONArray list = new JSONArray();
		for (State.Coupon c : Api.page(all, r.page())) {
			JSONObject gift = r.data.giftById.get(c.giftId);
			JSONObject o = new JSONObject(true);
			o.put("id", String.valueOf(c.giftId));
			o.put("logo", Data.url(gift.getString("img")));
			o.put("name", gift.getString("name"));
			o.put("insert_time", String.valueOf(c.insertTime));
			o.put("expire_time", String.valueOf(c.expireTime));
			o.put("from", c.from);
			o.put("code", c.code);
			o.put("qrcode", Data.url("qrcode.png") + "?code=" + c.code);
			list.add(o);
		}
		JSONObject reply = Api.ok();
		reply.put("list", list);
		return reply;
	}

	/** Draws today's next scratch card for scratch_cost points; its prize is paid by check. An unclaimed card is drawn again as it was, free. */
	static JSONObject scratch(Req r) {
		State.User u = Api.auth(r);
		r.state.lotteryDay(u, r.now);
		int perDay = r.data.lottery.getIntValue("scratch_per_day");
		if (u.pendingScratch == null) {
			if (u.scratches >= perDay) {
				throw new Api.Fail(1, "今天的刮刮卡已经用完了，明天再来吧").with("left", 0);
			}
			u.scratches++;
			r.state.spend(r, u, r.data.lottery.getIntValue("scratch_cost"), "刮刮乐");
			u.pendingScratch = r.state.draw(r.data.lottery.getJSONArray("scratch_prizes")).getIntValue("add");
		}
		JSONObject reply = Api.ok();
		reply.put("add", u.pendingScratch);
		reply.put("left", perDay - u.scratches);
		return reply;
	}

	/** Claims the scratched card: its points go to the score. */
	static JSONObject check(Req r) {
		State.User u = Api.auth(r);
		if (u.pendingScratch == null) {
			throw new Api.Fail(1, "没有待领取的刮刮卡").with("score", u.score);
		}
		int add = u.pendingScratch;
		u.pendingScratch = null;
		if (add > 0) {
			r.state.earn(r, u, add, "刮刮乐", false);
		}
		JSONObject reply = Api.ok();
		reply.put("add", add);
		reply.put("score", u.score);
		return reply;
	}

	static JSONObject times(Req r) {
		State.User u = Api.user(r);
		if (u == null) {
			throw new Api.Fail(Api.NO_USER, "请先登录").with("times", 0);
		}
		r.state.lotteryDay(u, r.now);
		JSONObject reply = Api.ok();
		reply.put("times", r.data.lottery.getIntValue("shakes_per_day") - u.shakes);
		return reply;
	}

	/**
	 * One shake: type 0 nothing, 1 points (score = the new total), 2 a cash coupon (add = its
	 * amount; the coupon goes to the user's coupons). times = shakes left today. Every key is
	 * sent on failure too, since the app reads them whatever err_code says.
	 */
	static JSONObject rock(Req r) {
		State.User u = Api.user(r);
		if (u == null || r.has("token") && !r.s("token").equals(u.token)) {
			throw new Api.Fail(Api.NO_USER, "请先登录").with("type", 0).with("title", "请先登录")
					.with("score", 0).with("add", "0").with("times", 0);
		}
		r.state.lotteryDay(u, r.now);
		int perDay = r.data.lottery.getIntValue("shakes_per_day");
		if (u.shakes >= perDay) {
			throw new Api.Fail(1, "今天的次数用完了").with("type", 0).with("title", "今天的次数用完了，明天再来吧")
					.with("score", u.score).with("add", "0").with("times", 0);
		}
		u.shakes++;
		JSONObject prize = r.state.draw(r.data.lottery.getJSONArray("shake_prizes"));
		int type = prize.getIntValue("type");
		String add = "0";
		if (type == 1) {
			add = String.valueOf(prize.getIntValue("score"));
			r.state.earn(r, u, prize.getIntValue("score"), "摇一摇", false);
		} else if (type == 2) {
			add = prize.getString("add");
			r.state.giveCoupon(u, r.data.giftById.get(prize.getInteger("gift_id")), "摇一摇", r.now);
		}
		JSONObject reply = Api.ok();
		reply.put("type", type);
		reply.put("title", prize.getString("title"));
		reply.put("score", u.score);
		reply.put("add", add);
		reply.put("times", perDay - u.shakes);
		return reply;
	}
}
