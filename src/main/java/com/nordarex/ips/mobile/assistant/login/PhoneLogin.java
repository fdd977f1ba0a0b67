/*
 * Phone-and-code login. The caller sets the number and verification code, then start() posts them
 * at once through BaseLogin. On success every cached activity is closed, and so is the current
 * one.
 */
package com.nordarex.ips.mobile.assistant.login;

import android.app.Activity;
import android.text.TextUtils;

import com.nordarex.ips.mobile.assistant.App;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLogin extends BaseLogin {	
	
	private String  phoneNum;
	private String  valiCode;

	protected PhoneLogin(Activity activity) {
		super(activity);
	}
	
	public PhoneLogin setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
		return this;
	}
	
	public PhoneLogin setValiCode(String valiCode) {
		this.valiCode = valiCode;
		return this;
	}
	
	@Override
	protected void doLogin() {
		postLogin();
	}

	@Override
	protected String buildRequestBody() throws JSONException {
		// Both values must be non-empty, or the login stops before any request. The thrown Error
		// is not a JSONException, so postLogin's catch does not take it and it reaches the caller
		// of start.
		if(TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(valiCode)){			
			throw new IllegalAccessError("must set phoneNum and valiCode before login");
		}
		
		JSONObject obj = new JSONObject();
		obj.put("uuid",
				App.getInstance().getDeviceInfo().getDeviceId());
		obj.put("phone_num", phoneNum);
		obj.put("vali_code", valiCode);
		obj.put("request", "phone_login");
		obj.put("user_id", getUser().getId());
		obj.put("token", getUser().getToken());
		return obj.toString();
	}

	@Override
	protected int getLoginType() {
		// Type 0 makes postLogin choose the phone endpoint.
		return 0;
	}

	@Override
	protected void onLoginSuccess() {
		// Finishes each cached activity, then clears the list so none is finished again later.
		for (int i = 0; i < App.getInstance().getCachedList().size(); i++)
			((Activity) App.getInstance().getCachedList().get(i)).finish();
		App.getInstance().getCachedList().clear();
		activity.finish();
	}

}
