// Stands in for the app's backend: the Mall controller (facility dictionary, mall and floor
// data, features and their shops, favourites, shop details, map shops, panoramas, mall and
// shop activities, the user's messages).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MallApi {
	private MallApi() {
	}

	static void register(Map<String, Api.Action> routes) {
		routes.put("get_basic_res", MallApi::basicRes);
		routes.put("get_mall_info", MallApi::mallInfo);
		routes.put("get_groom_list", MallApi::groomList);
		routes.put("do_shop_collection", MallApi::shopCollection);
		routes.put("get_shop_detail", MallApi::shopDetail);
		routes.put("get_shop_by_bird_id", MallApi::shopByBirdId);
		routes.put("get_map_shops", MallApi::mapShops);
		routes.put("get_panos", MallApi::panos);
		routes.put("get_mall_detail", MallApi::mallDetail);
		routes.put("get_mall_activity_info", MallApi::mallActivityInfo);
		routes.put("get_msg_detail", MallApi::msgDetail);
		routes.put("mymessage_list", MallApi::myMessageList);
		routes.put("del_msg", MallApi::deleteMessages);
		routes.put("collection_list", MallApi::collectionList);
		routes.put("get_activity", MallApi::activity);
		routes.put("get_onsale_list", MallApi::onsaleList);
	}

	/**
	 * The public-facility dictionary: pubs [{pid, name, icon_url}] under a version. A client that
	 * already holds this version (ver equal) gets err_code 0 and ver only: nothing new to store.
	 */
	static JSONObject basicRes(Req r) {
		int ver = r.data.basicRes.getIntValue("ver");
		JSONObject reply = Api.ok();
		reply.put("ver", ver);
		if (r.l("ver", -1) == ver) {
			reply.put("err_msg", "已是最新");
			return reply;
		}
		JSONArray pubs = new JSONArray();
		for (JSONObject p : Data.objects(r.data.basicRes.getJSONArray("pubs"))) {
			JSONObject o = new JSONObject(true);
			o.put("pid", p.getString("pid"));
			o.put("name", p.getString("name"));
			o.put("icon_url", Data.url(p.getString("icon")));
			pubs.add(o);
		}
		reply.put("pubs", pubs);
		return reply;
	}

	static JSONObject floorJson(JSONObject f) {
		JSONObject o = new JSONObject(true);
		o.put("id", f.getIntValue("id"));
		o.put("name", f.getString("name"));
		o.put("desc", f.getString("desc"));
		o.put("map_url", Data.url("maps/map_" + f.getIntValue("id") + ".zip"));
		o.put("trigers", f.getJSONArray("trigers").clone());
		o.put("pubs", f.getJSONArray("pubs").clone());
		o.put("msg_points", f.getJSONArray("msg_points").clone());
		return o;
	}

	static List<JSONObject> featureShops(Req r, JSONObject feature) {
		List<JSONObject> shops = new ArrayList<>();
		for (Object id : feature.getJSONArray("shops")) {
			shops.add(r.data.shopById.get(((Number) id).intValue()));
		}
		return shops;
	}

	/**
	 * A mall's floors, banners, features and the first page of its recommended feature. `ver` is
	 * the mall's data version: MarketActivity keeps its cached floors when it already holds this
	 * version. The floors are sent every time all the same, because ShopActivity.openMap reads
	 * them from this reply whatever version it holds.
	 */
	static JSONObject mallInfo(Req r) {
		JSONObject mall = Api.mall(r);
		State.User viewer = Api.viewer(r);
		int ver = mall.getIntValue("ver");
		JSONObject reply = Api.ok();
		if (r.l("ver", -1) == ver) {
			reply.put("err_msg", "楼层数据已是最新");
		}
		reply.put("ver", ver);
		reply.put("mall_id", mall.getIntValue("id"));
		reply.put("mall_name", mall.getString("name"));
		JSONArray floors = new JSONArray();
		for (JSONObject f : Data.objects(mall.getJSONArray("floors"))) {
			floors.add(floorJson(f));
		}
		reply.put("floors", floors);
		reply.put("recommends", mallBanners(mall));
		JSONArray features = new JSONArray();
		for (JSONObject f : Data.objects(mall.getJSONArray("features"))) {
			JSONObject o = new JSONObject(true);
			o.put("id", f.getIntValue("id"));
			o.put("name", f.getString("name"));
			o.put("text_color", f.getString("text_color"));
			o.put("img", Data.url(f.getString("img")));
			features.add(o);
		}
		reply.put("features", features);
		JSONObject rec = r.data.featureById(mall.getIntValue("rec_feature_id"));
		reply.put("rec_feature_id", rec.getIntValue("id"));
		reply.put("item_is_discount", rec.getBooleanValue("discount"));
		reply.put("items", Api.shopItems(r, Api.page(featureShops(r, rec), 1), viewer));
		return reply;
	}

	/** rec_type 3: a shop (rec_target = shop id); rec_type 4: a feature of this mall (rec_target = feature id). */
	static JSONArray mallBanners(JSONObject mall) {
		JSONArray recommends = new JSONArray();
		for (JSONObject b : Data.objects(mall.getJSONArray("banners"))) {
			JSONObject o = new JSONObject(true);
			o.put("rec_image_url", Data.url(b.getString("img")));
			o.put("rec_type", b.getIntValue("type"));
			o.put("rec_target", b.getIntValue("target"));
			o.put("rec_mall_id", mall.getIntValue("id"));
			o.put("rec_mall_name", mall.getString("name"));
			recommends.add(o);
		}
		return recommends;
	}

	/** The shops of one feature (item_type = feature id) of a mall, a page at a time. */
	static JSONObject groomList(Req r) {
		JSONObject mall = Api.mall(r);
		JSONObject feature = r.data.featureById(r.i("item_type", -1));
		if (feature == null || !mall.getJSONArray("features").contains(feature)) {
			throw new Api.Fail(1, "没有这个分类").with("item_is_discount", false).with("items", new JSONArray());
		}
		JSONObject reply = Api.ok();
		reply.put("item_is_discount", feature.getBooleanValue("discount"));
		reply.put("items", Api.shopItems(r, Api.page(featureShops(r, feature), r.page()), Api.viewer(r)));
		return reply;
	}

	static JSONObject shopCollection(Req r) {
		State.User u = Api.auth(r);
		JSONObject shop = Api.shop(r, "shop_id");
		int id = shop.getIntValue("id");
		boolean collect = r.b("is_collect", true);
		if (collect) {
			if (!u.favourites.containsKey(id)) {
				u.favourites.put(id, r.now);
			}
		} else {
			u.favourites.remove(id);
		}
		JSONObject reply = Api.ok();
		reply.put("shop_id", id);
		reply.put("is_collected", collect);
		return reply;
	}

	static List<State.Comment> shopComments(Req r, int shopId) {
		List<State.Comment> out = new ArrayList<>();
		for (State.Comment c : r.state.comments) {
			if (c.type == 1 && c.target == shopId) {
				out.add(c);
			}
		}
		out.sort((a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : Integer.compare(b.id, a.id));
		return out;
	}

	static JSONObject activityJson(JSONObject a) {
		JSONObject o = new JSONObject(true);
		o.put("activity_id", a.getIntValue("id"));
		o.put("activity_title", a.getString("title"));
		o.put("activity_time", a.getString("time"));
		o.put("activity_content", a.getString("content"));
		o.put("activity_img_url", Data.url(a.getString("img")));
		return o;
	}

	/** type 1: the shop has activities (listed in activitys); 2: none, the app offers the review page instead. */
	static JSONObject shopDetail(Req r) {
		JSONObject shop = Api.shop(r, "shop_id");
		State.User viewer = Api.viewer(r);
		JSONObject mall = r.data.mallOfShop(shop);
		List<JSONObject> activities = Data.objects(shop.getJSONArray("activities"));
		JSONObject reply = Api.ok();
		reply.put("shop_id", shop.getIntValue("id"));
		reply.put("mall_id", mall.getIntValue("id"));
		reply.put("shop_title", shop.getString("name"));
		reply.put("shop_desc_title", shop.getString("desc_title"));
		reply.put("is_collected", viewer != null && viewer.favourites.containsKey(shop.getIntValue("id")));
		reply.put("desc", shop.getString("desc"));
		reply.put("phone_num", shop.getString("phone"));
		reply.put("type", activities.isEmpty() ? 2 : 1);
		JSONArray acts = new JSONArray();
		for (JSONObject a : activities) {
			acts.add(activityJson(a));
		}
		reply.put("activitys", acts);
		reply.put("cover_image_url", Data.url(shop.getString("cover")));
		JSONArray images = new JSONArray();
		for (Object img : shop.getJSONArray("images")) {
			images.add(Data.url(img.toString()));
		}
		reply.put("shop_images", images);
		List<State.Comment> comments = shopComments(r, shop.getIntValue("id"));
		reply.put("comment_count", String.valueOf(comments.size()));
		JSONArray latest = new JSONArray();
		for (State.Comment c : comments.subList(0, Math.min(3, comments.size()))) {
			latest.add(Api.commentJson(r, c, viewer));
		}
		reply.put("comments", latest);
		reply.put("floor_id", shop.getIntValue("floor_id"));
		reply.put("fid", String.valueOf(shop.getIntValue("sid")));
		reply.put("mall_name", mall.getString("name"));
		reply.put("brand_logo", Data.url(shop.getString("brand_logo")));
		JSONArray coupons = new JSONArray();
		JSONObject gift = shop.getInteger("gift_id") == null ? null : r.data.giftById.get(shop.getInteger("gift_id"));
		if (gift != null) {
			JSONObject c = new JSONObject(true);
			c.put("coupon_id", gift.getIntValue("id"));
			c.put("coupon_name", gift.getString("name"));
			c.put("coupon_img", Data.url(gift.getString("img")));
			c.put("coupon_score", String.valueOf(gift.getIntValue("score")));
			coupons.add(c);
		}
		reply.put("coupons", coupons);
		return reply;
	}

	/** The bird id is the STORE feature's id on the floor map (the shop's sid). */
	static JSONObject shopByBirdId(Req r) {
		String bird = r.s("bird_id").trim();
		for (JSONObject s : Data.objects(r.data.shops)) {
			if (String.valueOf(s.getIntValue("sid")).equals(bird)) {
				JSONObject reply = Api.ok();
				reply.put("shop_id", String.valueOf(s.getIntValue("id")));
				reply.put("shop_name", s.getString("name"));
				reply.put("shop_icon_url", Data.url(s.getString("logo")));
				reply.put("mall_id", s.getIntValue("mall_id"));
				reply.put("floor_id", s.getIntValue("floor_id"));
				return reply;
			}
		}
		throw new Api.Fail(1, "该位置暂无店铺信息");
	}

	static JSONObject floorOfMall(Req r, JSONObject mall) {
		int floorId = r.i("floor_id", -1);
		Integer owner = r.data.mallOfFloor.get(floorId);
		if (owner == null || owner != mall.getIntValue("id")) {
			throw new Api.Fail(1, "没有这个楼层");
		}
		return r.data.floorById.get(floorId);
	}

	static JSONObject mapShops(Req r) {
		JSONObject floor = floorOfMall(r, Api.mall(r));
		JSONArray shops = new JSONArray();
		for (JSONObject s : r.data.shopsOfFloor(floor.getIntValue("id"))) {
			JSONObject o = new JSONObject(true);
			o.put("s_id", String.valueOf(s.getIntValue("id")));
			o.put("s_bid", String.valueOf(s.getIntValue("sid")));
			o.put("s_logo", Data.url(s.getString("logo")));
			o.put("s_name", s.getString("name"));
			shops.add(o);
		}
		JSONObject reply = Api.ok();
		reply.put("floor_id", floor.getIntValue("id"));
		reply.put("shops", shops);
		return reply;
	}

	static JSONObject panos(Req r) {
		JSONObject floor = floorOfMall(r, Api.mall(r));
		JSONArray panos = new JSONArray();
		for (JSONObject p : Data.objects(r.data.panos)) {
			if (p.getIntValue("floor_id") == floor.getIntValue("id")) {
				JSONObject o = new JSONObject(true);
				o.put("p_id", p.getString("p_id"));
				o.put("p_lon", p.getDoubleValue("lon"));
				o.put("p_lat", p.getDoubleValue("lat"));
				o.put("p_url", Data.url("pano/scene_" + p.getString("p_id") + ".json"));
				o.put("p_title", p.getString("title"));
				panos.add(o);
			}
		}
		JSONObject reply = Api.ok();
		reply.put("floor_id", floor.getIntValue("id"));
		reply.put("panos", panos);
		return reply;
	}

	static JSONObject mallDetail(Req r) {
		JSONObject mall = Api.mall(r);
		JSONObject reply = Api.ok();
		reply.put("mall_id", mall.getIntValue("id"));
		reply.put("mall_name", mall.getString("name"));
		reply.put("address", mall.getString("address"));
		reply.put("desc", mall.getString("desc"));
		reply.put("route", mall.getString("route"));
		reply.put("cover_url", Data.url(mall.getString("cover")));
		reply.put("service_time", mall.getString("service_time"));
		reply.put("logo_url", Data.url(mall.getString("logo")));
		reply.put("lon", mall.getDoubleValue("lon"));
		reply.put("lat", mall.getDoubleValue("lat"));
		return reply;
	}

	static JSONObject mallActivityInfo(Req r) {
		JSONObject mall = Api.mall(r);
		JSONObject a = r.data.mallActivityById.get(r.i("mall_activity_id", -1));
		if (a == null || !mall.getJSONArray("activities").contains(a)) {
			throw new Api.Fail(1, "活动不存在");
		}
		JSONObject reply = Api.ok();
		reply.put("id", a.getIntValue("id"));
		reply.put("mall_id", mall.getIntValue("id"));
		reply.put("title", a.getString("title"));
		reply.put("content", a.getString("content"));
		reply.put("time", a.getString("time"));
		reply.put("img_url", Data.url(a.getString("img")));
		return reply;
	}

	/** A message as the server holds it, seen by a user (or by nobody in particular). */
	static final class Msg {
		final int id;
		final String title;
		final String text;
		final String img;
		final long time;

		Msg(int id, String title, String text, String img, long time) {
			this.id = id;
			this.title = title;
			this.text = text;
			this.img = img;
			this.time = time;
		}
	}

	/** The messages a user sees, newest first: everyone's and the user's own, not deleted. */
	static List<Msg> messagesOf(Req r, State.User u) {
		List<Msg> out = new ArrayList<>();
		for (JSONObject m : Data.objects(r.data.messages)) {
			out.add(new Msg(m.getIntValue("id"), m.getString("title"), m.getString("text"), m.getString("img"), m.getLongValue("time")));
		}
		for (State.Message m : r.state.userMessages) {
			if (u != null && m.userId.equals(u.id)) {
				out.add(new Msg(m.id, m.title, m.text, m.img, m.time));
			}
		}
		if (u != null) {
			out.removeIf(m -> u.deletedMessages.contains(m.id));
		}
		out.sort((a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : Integer.compare(b.id, a.id));
		return out;
	}

	static Msg message(Req r, State.User u, int id) {
		for (Msg m : messagesOf(r, u)) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}

	/** msg_content is the message's web page (WebActivity loads it); msg_text its plain text. */
	static JSONObject msgDetail(Req r) {
		State.User u = Api.viewer(r);
		Msg m = message(r, u, r.i("msg_id", -1));
		if (m == null) {
			throw new Api.Fail(1, "消息不存在");
		}
		if (u != null) {
			u.readMessages.add(m.id);
		}
		JSONObject reply = Api.ok();
		reply.put("msg_id", m.id);
		reply.put("msg_title", m.title);
		reply.put("time", m.time);
		reply.put("msg_content", Data.pageUrl("msg_" + m.id + ".html"));
		reply.put("msg_text", m.text);
		reply.put("msg_url", Data.url(m.img));
		return reply;
	}

	/** A page of the user's messages; the listed ones count as read. */
	static JSONObject myMessageList(Req r) {
		State.User u = Api.auth(r);
		JSONArray msgs = new JSONArray();
		for (Msg m : Api.page(messagesOf(r, u), r.page())) {
			JSONObject o = new JSONObject(true);
			o.put("msg_id", m.id);
			o.put("msg_title", m.title);
			o.put("msg_content", Data.pageUrl("msg_" + m.id + ".html"));
			o.put("time", m.time);
			o.put("img_url", Data.url(m.img));
			o.put("is_read", u.readMessages.contains(m.id));
			msgs.add(o);
			u.readMessages.add(m.id);
		}
		JSONObject reply = Api.ok();
		reply.put("msgs", msgs);
		return reply;
	}

	static JSONObject deleteMessages(Req r) {
		State.User u = Api.auth(r);
		int deleted = 0;
		for (int id : r.ints("msg_ids")) {
			if (message(r, u, id) != null) {
				u.deletedMessages.add(id);
				deleted++;
			}
		}
		if (deleted == 0) {
			throw new Api.Fail(1, "消息不存在");
		}
		JSONObject reply = Api.ok();
		reply.put("deleted", deleted);
		return reply;
	}

	/** The user's favourite shops, last added first, a page at a time. */
	static JSONObject collectionList(Req r) {
		State.User u = Api.auth(r);
		List<Integer> ids = new ArrayList<>(u.favourites.keySet());
		java.util.Collections.reverse(ids);
		JSONArray items = new JSONArray();
		for (int id : Api.page(ids, r.page())) {
			JSONObject shop = r.data.shopById.get(id);
			JSONObject o = Api.shopItem(r, shop, u);
			JSONObject mall = r.data.mallOfShop(shop);
			o.put("mall_id", mall.getIntValue("id"));
			o.put("mall_name", mall.getString("name"));
			items.add(o);
		}
		JSONObject reply = Api.ok();
		reply.put("items", items);
		return reply;
	}

	static JSONObject activity(Req r) {
		int aid = r.i("aid", -1);
		JSONObject a = r.data.shopActivityById.get(aid);
		if (a == null) {
			throw new Api.Fail(1, "活动不存在");
		}
		JSONObject reply = Api.ok();
		reply.put("id", aid);
		reply.put("shop_id", r.data.shopOfActivity.get(aid));
		reply.put("img", Data.url(a.getString("img")));
		reply.put("title", a.getString("title"));
		reply.put("start", a.getLongValue("start"));
		reply.put("end", a.getLongValue("end"));
		reply.put("time", a.getString("time"));
		reply.put("desc", a.getString("content"));
		return reply;
	}

	static JSONObject onsaleList(Req r) {
		JSONObject shop = Api.shop(r, "shop_id");
		JSONArray acts = new JSONArray();
		for (JSONObject a : Api.page(Data.objects(shop.getJSONArray("activities")), r.page())) {
			acts.add(activityJson(a));
		}
		JSONObject reply = Api.ok();
		reply.put("activitys", acts);
		return reply;
	}
}
