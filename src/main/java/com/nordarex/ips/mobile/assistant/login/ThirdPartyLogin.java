/*
 * Base for third-party logins. A subclass supplies the platform profile through onUserInfoLoaded,
 * which keeps it and calls postLogin. buildRequestBody then turns that profile, the device id and
 * the session id and token into the third_login request. doLogin only dispatches to onTokenReady
 * or onTokenMissing, depending on usesThirdToken, and a successful login finishes the hosting
 * activity.
 */
package com.nordarex.ips.mobile.assistant.login;

import android.app.Activity;

import com.nordarex.ips.mobile.assistant.App;
import com.nordarex.ips.mobile.assistant.model.Coupon;
import com.nordarex.ips.mobile.assistant.request.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录
 */
public abstract class ThirdPartyLogin extends BaseLogin implements ResponseListener {
	protected String userName = "";
	protected String userIcon = "";
	protected String userGender = "";

	private Coupon userInfo;

	protected ThirdPartyLogin(Activity activity) {
		super(activity);
	}

	private void finishActivity() {
		activity.finish();
	}
	@Override
	protected void doLogin() {
		if (!usesThirdToken()) {
			onTokenMissing();
		} else {
			onTokenReady();
		}
	}

	protected abstract boolean usesThirdToken();

	protected abstract String getThirdToken();

	@Override
	protected String buildRequestBody() throws JSONException {
		// userInfo is null until onUserInfoLoaded has stored a profile, so this must run after it.
		JSONObject obj = new JSONObject();
		obj.put("uuid", App.getInstance().getDeviceInfo().getDeviceId());
		// Coupon fields map back to login data: remaining is the platform type, name the open id,
		// code the nickname, description the avatar and quantity the gender.
		obj.put("type", userInfo.getRemaining());
		obj.put("user_id", App.getInstance().getUserSession().getId());
		obj.put("open_id", userInfo.getName());
		obj.put("open_nickname", userInfo.getCode());
		obj.put("avatar", userInfo.getDescription());
		obj.put("gender", userInfo.getQuantity());
		obj.put("request", "third_login");
		obj.put("third_token", getThirdToken());
		obj.put("token", App.getInstance().getUserSession().getToken());
		return obj.toString();
	}

	protected abstract void onTokenMissing();

	protected abstract void onTokenReady();

	protected void onUserInfoLoaded(Coupon userInfo) {
		// A null profile reports a login error instead of sending a request.
		if (userInfo != null) {
			this.userInfo = userInfo;
			postLogin();
		} else {
			showLoginError();
		}
	}

	@Override
	protected void onLoginSuccess() {
		finishActivity();
	}
}
