// Stands in for the app's backend: everything the server changes while it runs, kept in memory
// (users and their tokens, phone codes, favourites, comments and praises, points and their
// history, tasks done, messages read and deleted, coupons, lottery counts, gift stock, uploaded
// avatars, feedback). Seeded from the data files; reset() in Backend makes a new one.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class State {
	static final class User {
		final String id;
		String token;
		String uuid = "";
		String registrationId = "";
		JSONObject deviceInfo;
		String nick = "";
		/** Full URL, or "" for none. */
		String avatar = "";
		int gender = 1;
		int score;
		/** Consecutive days with a login. */
		int persist;
		String lastLoginDay = "";
		String phone = "";
		/** Third-party type ("1" QZone, "2" Weibo, "3" WeChat, "0" other) to open id. */
		final Map<String, String> openIds = new HashMap<>();
		boolean push = true;
		/** Favourite shop ids, in the order they were added. */
		final LinkedHashMap<Integer, Long> favourites = new LinkedHashMap<>();
		final List<Record> history = new ArrayList<>();
		/** Task code to the day it was done ("once" tasks keep their first day). */
		final Map<Integer, String> tasksDone = new HashMap<>();
		final Set<Integer> readMessages = new HashSet<>();
		final Set<Integer> deletedMessages = new HashSet<>();
		final List<Coupon> coupons = new ArrayList<>();
		String shakeDay = "";
		int shakes;
		String scratchDay = "";
		int scratches;
		Integer pendingScratch;

		User(String id, String token) {
			this.id = id;
			this.token = token;
		}
	}

	static final class Record {
		final String name;
		final long time;
		final int score;

		Record(String name, long time, int score) {
			this.name = name;
			this.time = time;
			this.score = score;
		}
	}

	static final class Coupon {
		final int giftId;
		final String code;
		final String from;
		final long insertTime;
		final long expireTime;

		Coupon(int giftId, String code, String from, long insertTime, long expireTime) {
			this.giftId = giftId;
			this.code = code;
			this.from = from;
			this.insertTime = insertTime;
			this.expireTime = expireTime;
		}
	}

	/** type 1 on a shop (target = shop id), 2 on a message point (target = point id), 3 a reply (target = comment id). */
	static final class Comment {
		final int id;
		final int type;
		final int target;
		/** The message point a type 2 or 3 comment belongs to; 0 for shop comments. */
		final int point;
		final String from;
		final String to;
		final String content;
		final long time;
		final Set<String> praises = new LinkedHashSet<>();
		String shopReply = "";

		Comment(int id, int type, int target, int point, String from, String to, String content, long time) {
			this.id = id;
			this.type = type;
			this.target = target;
			this.point = point;
			this.from = from;
			this.to = to;
			this.content = content;
			this.time = time;
		}
	}

	/** A message sent to one user (the data's messages go to everyone). */
	static final class Message {
		final int id;
		final String userId;
		final String title;
		final String text;
		final String img;
		final long time;

		Message(int id, String userId, String title, String text, String img, long time) {
			this.id = id;
			this.userId = userId;
			this.title = title;
			this.text = text;
			this.img = img;
			this.time = time;
		}
	}

	static final class PhoneCode {
		final String code;
		final long expires;

		PhoneCode(String code, long expires) {
			this.code = code;
			this.expires = expires;
		}
	}

	static final class Upload {
		final String contentType;
		final byte[] bytes;

		Upload(String contentType, byte[] bytes) {
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	final Data data;
	final Random random;
	ZoneId zone;
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, PhoneCode> phoneCodes = new HashMap<>();
	final Set<String> activatedDevices = new HashSet<>();
	final List<Comment> comments = new ArrayList<>();
	final List<Message> userMessages = new ArrayList<>();
	final Map<Integer, Integer> giftStock = new HashMap<>();
	final Map<Integer, Integer> giftClicks = new HashMap<>();
	final Map<String, Upload> uploads = new HashMap<>();
	final List<String> feedback = new ArrayList<>();
	private long nextUserId = 20001;
	private int nextCommentId = 1;
	private int nextMessageId = 1001;
	private int uploadCount;

	/** now: seconds since the epoch; seeded users last logged in the day before. */
	State(Data data, Random random, ZoneId zone, long now) {
		this.data = data;
		this.random = random;
		this.zone = zone;
		for (JSONObject g : Data.objects(data.gifts)) {
			giftStock.put(g.getInteger("id"), g.getIntValue("stock"));
			giftClicks.put(g.getInteger("id"), g.getIntValue("clicks"));
		}
		for (JSONObject o : Data.objects(data.users)) {
			User u = new User(o.getString("user_id"), o.getString("token"));
			u.uuid = o.getString("uuid");
			u.nick = o.getString("nick_name");
			u.avatar = Data.url(o.getString("avatar"));
			u.gender = o.getIntValue("gender");
			u.score = o.getIntValue("score");
			u.persist = o.getIntValue("persist");
			u.lastLoginDay = day(now - 86400);
			u.phone = o.getString("phone");
			JSONObject open = o.getJSONObject("open_ids");
			for (String k : open.keySet()) {
				u.openIds.put(k, open.getString(k));
			}
			long t = 1714000000L;
			for (Object id : o.getJSONArray("favourites")) {
				u.favourites.put(((Number) id).intValue(), t++);
			}
			for (JSONObject c : Data.objects(o.getJSONArray("coupons"))) {
				u.coupons.add(new Coupon(c.getIntValue("gift_id"), c.getString("code"), c.getString("from"),
						c.getLongValue("insert_time"), c.getLongValue("expire_time")));
			}
			for (JSONObject h : Data.objects(o.getJSONArray("history"))) {
				u.history.add(new Record(h.getString("name"), h.getLongValue("time"), h.getIntValue("score")));
			}
			users.put(u.id, u);
			activatedDevices.add(u.uuid);
			u.tasksDone.put(1, "seed");
		}
		for (JSONObject o : Data.objects(data.comments)) {
			int type = o.getIntValue("type");
			int point = type == 2 ? o.getIntValue("target") : o.getIntValue("point");
			Comment c = new Comment(o.getIntValue("id"), type, o.getIntValue("target"), point,
					o.getString("from"), o.getString("to"), o.getString("content"), o.getLongValue("time"));
			JSONArray praises = o.getJSONArray("praises");
			for (Object p : praises) {
				c.praises.add(p.toString());
			}
			c.shopReply = o.getString("shop_reply");
			comments.add(c);
			nextCommentId = Math.max(nextCommentId, c.id + 1);
		}
	}

	String day(long epochSeconds) {
		return LocalDate.ofInstant(Instant.ofEpochSecond(epochSeconds), zone).toString();
	}

	String newToken() {
		StringBuilder sb = new StringBuilder("tok-");
		for (int i = 0; i < 24; i++) {
			sb.append("0123456789abcdef".charAt(random.nextInt(16)));
		}
		return sb.toString();
	}

	String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append((char) ('0' + (i == 0 ? 1 + random.nextInt(9) : random.nextInt(10))));
		}
		return sb.toString();
	}

	User newUser() {
		User u = new User(String.valueOf(nextUserId++), newToken());
		users.put(u.id, u);
		return u;
	}

	int newCommentId() {
		return nextCommentId++;
	}

	Comment comment(int id) {
		for (Comment c : comments) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	void sendMessage(User u, String title, String text, String img, long now) {
		userMessages.add(new Message(nextMessageId++, u.id, title, text, img, now));
	}

	String storeUpload(User u, Req.Part part) {
		String ext = part.contentType.contains("png") ? "png" : "jpg";
		String name = "avatar_" + u.id + "_" + (++uploadCount) + "." + ext;
		uploads.put(name, new Upload(ext.equals("png") ? "image/png" : "image/jpeg", part.bytes));
		return Data.FILE_HOST + "/uploads/" + name;
	}

	/** Adds points with a score record; with pop, the reply carries a reward popup for them. */
	void earn(Req r, User u, int points, String name, boolean pop) {
		u.score += points;
		u.history.add(new Record(name, r.now, points));
		if (pop) {
			r.pop(points, name);
		}
	}

	void spend(Req r, User u, int points, String name) {
		u.score -= points;
		u.history.add(new Record(name, r.now, -points));
	}

	boolean taskDone(User u, int code, long now) {
		JSONObject task = data.task(code);
		String done = u.tasksDone.get(code);
		if (task == null || done == null) {
			return false;
		}
		return "once".equals(task.getString("repeat")) || done.equals(day(now));
	}

	/** Completes a task and pays its points with a popup; false when it is already done. */
	boolean completeTask(Req r, User u, int code) {
		JSONObject task = data.task(code);
		if (task == null || taskDone(u, code, r.now)) {
			return false;
		}
		u.tasksDone.put(code, day(r.now));
		earn(r, u, task.getIntValue("score"), task.getString("desc"), true);
		return true;
	}

	/** The first call of a day counts a login: consecutive days and the daily login task. */
	void dailyLogin(Req r, User u) {
		String today = day(r.now);
		if (!today.equals(u.lastLoginDay)) {
			String yesterday = day(r.now - 86400);
			u.persist = yesterday.equals(u.lastLoginDay) ? u.persist + 1 : 1;
			u.lastLoginDay = today;
		}
		completeTask(r, u, 2);
	}

	/** Resets a user's daily lottery counts when the day has changed. */
	void lotteryDay(User u, long now) {
		String today = day(now);
		if (!today.equals(u.shakeDay)) {
			u.shakeDay = today;
			u.shakes = 0;
		}
		if (!today.equals(u.scratchDay)) {
			u.scratchDay = today;
			u.scratches = 0;
		}
	}

	/** Picks one entry of a list by its "weight". */
	JSONObject draw(JSONArray prizes) {
		int total = 0;
		for (JSONObject p : Data.objects(prizes)) {
			total += p.getIntValue("weight");
		}
		int n = random.nextInt(Math.max(1, total));
		for (JSONObject p : Data.objects(prizes)) {
			n -= p.getIntValue("weight");
			if (n < 0) {
				return p;
			}
		}
		return prizes.getJSONObject(0);
	}

	Coupon giveCoupon(User u, JSONObject gift, String from, long now) {
		Coupon c = new Coupon(gift.getIntValue("id"), digits(8), from, now,
				now + gift.getLongValue("expire_days") * 86400L);
		u.coupons.add(c);
		return c;
	}
}
