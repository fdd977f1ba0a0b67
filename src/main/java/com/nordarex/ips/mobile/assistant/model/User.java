package com.nordarex.ips.mobile.assistant.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user, one per process, kept in the "user" SharedPreferences. Setters change only
 * the instance; save(Context) writes it.
 *
 * Login types: -1 nobody yet (first run), 10 visitor (create_visitor), 0 phone, 1 QZone, 2 Sina
 * Weibo, 3 WeChat. Only phone and third-party logins count as logged in.
 */
public class User {
	private static final int LOGIN_NONE = -1;
	private static final int LOGIN_VISITOR = 10;

	private static final String PREFS_NAME = "user";

	private static User instance;

	private String id = "0";// user_id, numeric text
	private String token = "";
	private int loginType = LOGIN_NONE;
	private String nickName = "";
	private String avatar = "";// avatar_url
	private int gender = 1;// 1 male, 0 female
	private int score;
	private int level;// persist: consecutive login days
	private boolean pushEnabled = true;

	public static synchronized User getInstance(Context context) {
		if (instance == null) {
			instance = new User();
			instance.load(context.getApplicationContext());
		}
		return instance;
	}

	private void load(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		id = sp.getString("user_id", id);
		token = sp.getString("token", token);
		loginType = sp.getInt("login_type", loginType);
		nickName = sp.getString("nick_name", nickName);
		avatar = sp.getString("avatar", avatar);
		gender = sp.getInt("gender", gender);
		score = sp.getInt("score", score);
		level = sp.getInt("level", level);
		pushEnabled = sp.getBoolean("push_enabled", pushEnabled);
	}

	public void save(Context context) {
		SharedPreferences.Editor editor = context.getApplicationContext()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putString("user_id", id);
		editor.putString("token", token);
		editor.putInt("login_type", loginType);
		editor.putString("nick_name", nickName);
		editor.putString("avatar", avatar);
		editor.putInt("gender", gender);
		editor.putInt("score", score);
		editor.putInt("level", level);
		editor.putBoolean("push_enabled", pushEnabled);
		editor.commit();
	}

	/**
	 * Forgets the account (log out); the next visitor's id and token are set afterwards.
	 */
	public void reset() {
		id = "0";
		token = "";
		loginType = LOGIN_NONE;
		nickName = "";
		avatar = "";
		gender = 1;
		score = 0;
		level = 0;
	}

	/**
	 * True after a phone or third-party login; false for nobody yet and for a visitor.
	 */
	public boolean isLoggedIn() {
		return loginType != LOGIN_NONE && loginType != LOGIN_VISITOR;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id == null ? "0" : id;
	}

	public String getUserId() {
		return id;
	}

	/**
	 * Comments name their author by user id, so this is the id as well.
	 */
	public String getUserName() {
		return id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token == null ? "" : token;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName == null ? "" : nickName;
	}

	public String getNickname() {
		return getNickName();
	}

	public void setNickname(String nickname) {
		setNickName(nickname);
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar == null ? "" : avatar;
	}

	public String getAvatarUrl() {
		return getAvatar();
	}

	public void setAvatarUrl(String avatarUrl) {
		setAvatar(avatarUrl);
	}

	public String getHeadImage() {
		return getAvatar();
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isPushEnabled() {
		return pushEnabled;
	}

	public void setPushEnabled(boolean pushEnabled) {
		this.pushEnabled = pushEnabled;
	}
}
