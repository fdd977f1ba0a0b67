// Stands in for the app's backend: the User controller (visitors, phone and third-party login,
// profile, avatar upload, feedback, push setting, unread messages, score history).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class UserApi {
	private UserApi() {
	}

	static void register(Map<String, Api.Action> routes) {
		routes.put("create_visitor", UserApi::createVisitor);
		routes.put("get_user_info", UserApi::userInfo);
		routes.put("get_phone_code", UserApi::phoneCode);
		routes.put("phone_login", UserApi::phoneLogin);
		routes.put("third_login", UserApi::thirdLogin);
		routes.put("modify_user_info", UserApi::modifyNickname);
		routes.put("modify_user_sex", UserApi::modifyGender);
		routes.put("head_img", UserApi::headImage);
		routes.put("suggestion", UserApi::suggestion);
		routes.put("msg_set", UserApi::msgSet);
		routes.put("get_msg_num", UserApi::msgNum);
		routes.put("get_score_list", UserApi::scoreList);
	}

	static JSONObject loginReply(Req r, State.User u) {
		JSONObject reply = Api.ok();
		reply.put("user_id", u.id);
		reply.put("token", u.token);
		reply.put("score", r.scoreBeforePops(u.score));
		return reply;
	}

	/** A new visitor account; the first one made on a device pays the activation task. */
	static JSONObject createVisitor(Req r) {
		State.User u = r.state.newUser();
		u.uuid = r.s("uuid");
		u.registrationId = r.s("jp_registration_id");
		u.deviceInfo = r.p.getJSONObject("device_info");
		if (u.uuid.isEmpty() || r.state.activatedDevices.add(u.uuid)) {
			r.state.completeTask(r, u, 1);
		} else {
			u.tasksDone.put(1, r.state.day(r.now));
		}
		return loginReply(r, u);
	}

	/** The profile; the day's first call also counts the daily login (with its popup). */
	static JSONObject userInfo(Req r) {
		State.User u = Api.auth(r);
		r.state.dailyLogin(r, u);
		JSONObject reply = Api.ok();
		reply.put("user_id", u.id);
		reply.put("nick_name", u.nick);
		reply.put("avatar_url", u.avatar);
		reply.put("gender", u.gender);
		reply.put("score", r.scoreBeforePops(u.score));
		reply.put("persist", u.persist);
		reply.put("phone_num", u.phone);
		return reply;
	}

	static boolean validPhone(String phone) {
		return phone.matches("1\\d{10}");
	}

	/** Issues a 6-digit code for the phone (no SMS: Backend.phoneCode(phone) tells it). */
	static JSONObject phoneCode(Req r) {
		String phone = r.s("phone_num").trim();
		if (!validPhone(phone)) {
			throw new Api.Fail(1, "手机号格式不正确");
		}
		String code = r.state.digits(6);
		long ttl = r.data.rules.getLongValue("phone_code_ttl_seconds");
		r.state.phoneCodes.put(phone, new State.PhoneCode(code, r.now + ttl));
		if (Boolean.getBoolean("stubserver.log")) {
			System.out.println("[stubserver] phone code for " + phone + ": " + code);
		}
		return Api.reply(0, "验证码已发送");
	}

	/**
	 * The account a new phone or third-party identity is bound to: the caller's own when it is a
	 * valid visitor session (no phone, no third-party account: it keeps its points), otherwise a
	 * new account.
	 */
	static State.User bindTarget(Req r) {
		State.User current = Api.viewer(r);
		if (current != null && current.phone.isEmpty() && current.openIds.isEmpty()) {
			return current;
		}
		return r.state.newUser();
	}

	static JSONObject phoneLogin(Req r) {
		String phone = r.s("phone_num").trim();
		if (!validPhone(phone)) {
			throw new Api.Fail(1, "手机号格式不正确");
		}
		State.PhoneCode code = r.state.phoneCodes.get(phone);
		if (code == null || !code.code.equals(r.s("vali_code").trim())) {
			throw new Api.Fail(2, "验证码错误");
		}
		if (code.expires < r.now) {
			r.state.phoneCodes.remove(phone);
			throw new Api.Fail(3, "验证码已过期，请重新获取");
		}
		r.state.phoneCodes.remove(phone);
		State.User u = null;
		for (State.User x : r.state.users.values()) {
			if (phone.equals(x.phone)) {
				u = x;
			}
		}
		if (u == null) {
			u = bindTarget(r);
			u.phone = phone;
			JSONObject bonus = r.data.rules.getJSONObject("bind_phone");
			r.state.earn(r, u, bonus.getIntValue("score"), bonus.getString("description"), true);
		}
		if (u.uuid.isEmpty()) {
			u.uuid = r.s("uuid");
		}
		u.token = r.state.newToken();
		return loginReply(r, u);
	}

	static JSONObject thirdLogin(Req r) {
		String type = String.valueOf(r.i("type", 0));
		String openId = r.s("open_id").trim();
		if (openId.isEmpty()) {
			throw new Api.Fail(1, "授权信息不完整");
		}
		State.User u = null;
		for (State.User x : r.state.users.values()) {
			if (openId.equals(x.openIds.get(type))) {
				u = x;
			}
		}
		if (u == null) {
			u = bindTarget(r);
			u.openIds.put(type, openId);
			JSONObject bonus = r.data.rules.getJSONObject("bind_third");
			r.state.earn(r, u, bonus.getIntValue("score"), bonus.getString("description"), true);
		}
		if (u.nick.isEmpty()) {
			u.nick = r.s("open_nickname");
		}
		if (u.avatar.isEmpty()) {
			u.avatar = r.s("avatar");
		}
		if (r.has("gender")) {
			u.gender = r.i("gender", u.gender);
		}
		if (u.uuid.isEmpty()) {
			u.uuid = r.s("uuid");
		}
		u.token = r.state.newToken();
		return loginReply(r, u);
	}

	static JSONObject modifyNickname(Req r) {
		State.User u = Api.auth(r);
		String nick = r.s("nickname").trim();
		if (nick.isEmpty() || nick.length() > 16) {
			throw new Api.Fail(1, "昵称需为1到16个字");
		}
		if (r.data.hasSensitiveWord(nick)) {
			throw new Api.Fail(2, "昵称含有敏感词");
		}
		u.nick = nick;
		JSONObject reply = Api.ok();
		reply.put("nick_name", nick);
		return reply;
	}

	static JSONObject modifyGender(Req r) {
		State.User u = Api.auth(r);
		int gender = r.i("gender", -1);
		if (gender != 0 && gender != 1) {
			throw new Api.Fail(1, "性别参数错误");
		}
		u.gender = gender;
		JSONObject reply = Api.ok();
		reply.put("gender", gender);
		return reply;
	}

	/** Multipart upload: file part "avatar" becomes the user's avatar, served back at the returned URL. */
	static JSONObject headImage(Req r) {
		State.User u = Api.auth(r);
		Req.Part part = r.files.get("avatar");
		if (part == null || part.bytes.length == 0) {
			throw new Api.Fail(1, "没有收到头像图片");
		}
		u.avatar = r.state.storeUpload(u, part);
		JSONObject reply = Api.ok();
		reply.put("avatar", u.avatar);
		return reply;
	}

	/** err_code 0 stored, 1 sensitive words, 2 empty. */
	static JSONObject suggestion(Req r) {
		String content = r.s("content").trim();
		if (content.isEmpty()) {
			throw new Api.Fail(2, "反馈内容为空");
		}
		if (r.data.hasSensitiveWord(content)) {
			throw new Api.Fail(1, "反馈内容含有敏感词");
		}
		r.state.feedback.add(r.s("user_id") + "\t" + content);
		return Api.ok();
	}

	static JSONObject msgSet(Req r) {
		State.User u = Api.auth(r);
		u.push = r.i("flag", 1) != 0;
		JSONObject reply = Api.ok();
		reply.put("flag", u.push ? 1 : 0);
		return reply;
	}

	/** Unread messages (none for an unknown user). */
	static JSONObject msgNum(Req r) {
		State.User u = Api.viewer(r);
		int num = 0;
		if (u != null) {
			for (MallApi.Msg m : MallApi.messagesOf(r, u)) {
				if (!u.readMessages.contains(m.id)) {
					num++;
				}
			}
		}
		JSONObject reply = Api.ok();
		reply.put("num", num);
		return reply;
	}

	/** type 1 all, 2 income, 3 expense; newest first. status 1 income, 0 expense. */
	static JSONObject scoreList(Req r) {
		State.User u = Api.auth(r);
		int type = r.i("type", 1);
		List<State.Record> all = new ArrayList<>();
		for (int i = u.history.size() - 1; i >= 0; i--) {
			State.Record rec = u.history.get(i);
			if (type == 2 && rec.score < 0 || type == 3 && rec.score >= 0) {
				continue;
			}
			all.add(rec);
		}
		JSONArray items = new JSONArray();
		for (State.Record rec : Api.page(all, r.page())) {
			JSONObject o = new JSONObject(true);
			o.put("name", rec.name);
			o.put("time", rec.time);
			o.put("score", Api.scoreText(rec.score));
			o.put("status", rec.score >= 0 ? 1 : 0);
			items.add(o);
		}
		JSONObject reply = Api.ok();
		reply.put("score", u.score);
		reply.put("items", items);
		return reply;
	}
}
