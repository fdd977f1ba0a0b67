/*
 * Shared login flow for phone and third-party sign-in. A subclass's doLogin leads to postLogin,
 * which sends the subclass's request body to the phone or third-party endpoint under request code
 * 0. onResponse handles both replies. A good code-0 reply stores the user id and token on the
 * session user and calls fetchUserInfo under request code 1. That reply fills the profile, saves
 * it and calls the subclass's onLoginSuccess, while any failed or unparsable reply shows the login
 * error toast. The App session user is the state every step reads and writes.
 */
package com.nordarex.ips.mobile.assistant.login;

import android.app.Activity;

import com.nordarex.ips.mobile.assistant.App;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.model.User;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.request.ResponseListener;
import com.nordarex.ips.mobile.assistant.resource.ScreenshotUtils;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录基类，处理公用逻辑
 */
public abstract class BaseLogin implements ResponseListener {
	protected Activity activity;

	protected BaseLogin(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Entry point for callers; it is final, so subclasses change behaviour only through doLogin.
	 */
	public final void start() {
		doLogin();
	}

	protected abstract void doLogin();

	protected abstract String buildRequestBody() throws JSONException;

	protected abstract int getLoginType();

	protected abstract void onLoginSuccess();

	/**
	 * 请求服务端登录
	 */
	protected void postLogin() {
		// Login type 0 selects the phone endpoint; every other type, including -1, goes to the
		// third-party endpoint. Both use request code 0, so onResponse treats them alike. A
		// JSONException from buildRequestBody is only printed, so no request is sent and no error
		// is shown.
		try {
			// 手机验证码
			if (this.getLoginType() == 0) {
				new ApiRequest("https://api.example/index.php/Home/User/phone_login",
						buildRequestBody(), 0, true, activity.getString(R.string.process_logging), this)
						.execute(activity);
			} else {

				// 第三方登录
				new ApiRequest("https://api.example/index.php/Home/User/third_login",
						buildRequestBody(), 0, true, activity.getString(R.string.process_logging), this)
						.execute(activity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * 获取用户信息
	 */
	protected void fetchUserInfo(){
		// Runs after the code-0 reply has stored the session id and token, because both are read
		// back here.
		JSONObject obj = new JSONObject();
		try {
			obj.put("user_id", getUser().getId());
			obj.put("uuid", App.getInstance().getDeviceInfo()
					.getDeviceId());
			obj.put("token", App.getInstance().getUserSession().getToken());
			obj.put("request", "get_user_info");
			new ApiRequest("https://api.example/index.php/Home/User/get_user_info",
					obj.toString(), 1, true, activity.getString(R.string.process_loading),
					this).execute(activity);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Returns the App's session object, so changes made through it are seen by every login
	 * subclass.
	 */
	protected User getUser() {
		return App.getInstance().getUserSession();
	}

	protected void showLoginError() {
		UpdateDialogUtils.showToastById(activity, R.string.login_error);
	}

	@Override
	public void onResponse(String response, int requestCode, ApiRequest request) {
		// Codes come from postLogin (0) and fetchUserInfo (1); any other code is ignored.
		switch (requestCode) {
		case 0:
			if (ScreenshotUtils.isResponseOk(response)) {
				// The token stays an empty string when the reply has it null or absent, but a
				// missing user_id throws and ends in the login error toast.
				String token = "";
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (!jsonObject.isNull("token"))
						token = jsonObject.getString("token");
					getUser().setId(jsonObject.getString("user_id"));
					getUser().setToken(token);
					if (!jsonObject.isNull("score") && jsonObject.getInt("score") > 0) {
					}
					// Chains the second request, so onLoginSuccess is reached only after the
					// profile reply arrives.
					fetchUserInfo();
				} catch (JSONException e) {
					showLoginError();
					e.printStackTrace();
				}
			} else {
				showLoginError();
			}
			break;
		case 1:
			if (ScreenshotUtils.isResponseOk(response)) {
				try {
					JSONObject jsonObject = new JSONObject(response);					
					User user = getUser();
					// Optional fields fall back to defaults: nickname to empty, gender to 1 and
					// score to 0. avatar_url and persist are required, and a missing one aborts
					// with the error toast before anything is saved.
					if (!jsonObject.isNull("nick_name")) {
						user.setNickName(jsonObject.getString("nick_name"));
					}else{
						user.setNickName("");
					}
					
					user.setAvatar(jsonObject.getString("avatar_url"));
					if (!jsonObject.isNull("gender")) {
						user.setGender(jsonObject.getInt("gender"));
					}else{
						user.setGender(1);
					}
					if (!jsonObject.isNull("score")) {
						user.setScore(jsonObject.getInt("score"));
					}else{
						user.setScore(0);
					}
					user.setLevel(jsonObject.getInt("persist"));
					user.setLoginType(getLoginType());

					// Saved before onLoginSuccess, so a subclass may finish the activity right
					// afterwards.
					User.getInstance(activity)
							.save(activity);
					
					onLoginSuccess();		
				} catch (JSONException e) {
					e.printStackTrace();
					showLoginError();
				}				
			}else{
				showLoginError();
			}
			break;
		}
	}
}
