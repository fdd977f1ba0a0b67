/*
 * Shows a splash screen that checks for updates, resolves the user and then loads shared resources
 * and the city list before opening the home screen. The update check (code 3) leads to checkLogin,
 * which requests user info (code 4), then basic resources (code 6), then the city list (code 2).
 * Code 4 is requested at once when a login type is known, otherwise after polling push
 * registration. Each response arrives in onResponse, which starts the next request or shows a
 * retry dialog for the failed one. On the very first launch the map cache is cleared and the guide
 * view is shown; later launches start a countdown thread instead. openHome passes the update text
 * and cities to the home screen only once the city list has loaded.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.storage.FileOperator;
import com.nordarex.ips.mobile.assistant.request.CityHandler;
import com.nordarex.ips.mobile.assistant.request.RequestBuilder;
import com.nordarex.ips.mobile.assistant.model.User;
import com.nordarex.ips.mobile.assistant.resource.MapManager;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.view.GuideView;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用程序启动闪屏页
 * 
 */
public class SplashActivity extends BaseActivity {


	/**
	 * The "login" preferences file. Whether it holds the key "isFirst" decides between the guide
	 * view and the countdown.
	 */
	private SharedPreferences prefs;
	private GuideView guideView;
	/**
	 * Request handles are kept so that onDestroy can cancel them and the error dialogs can re-run
	 * the one that failed.
	 */
	ApiRequest loginRequest;
	private ApiRequest cityListRequest;
	private ApiRequest userInfoRequest;
	private ApiRequest basicResRequest;
	Handler handler;
	/**
	 * Raw body of a successful update check, passed on as "extra_update". It stays empty if the
	 * check failed.
	 */
	private String updateInfo = "";
	/**
	 * Set only by a successful city-list response. Until then openHome shows a toast and stays on
	 * this screen.
	 */
	boolean citiesLoaded = false;
	private List cities;
	boolean firstRun = true;
	int retryCount = 0;
	/**
	 * Difference between the score from the server and the score stored before this load.
	 */
	private int scoreGain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		init();

		Log.i("splash",JPushInterface.getRegistrationID(this));




	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each pending request is cancelled so that none keeps running after the activity is gone.
		if (loginRequest != null) {
			loginRequest.cancel();
		}
		if (cityListRequest != null) {
			cityListRequest.cancel();
		}
		if (userInfoRequest != null) {
			userInfoRequest.cancel();
		}
		if (basicResRequest != null) {
			basicResRequest.cancel();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void initView() {
		super.initView();
		hideActionBar();
		prefs = getSharedPreferences("login", MODE_PRIVATE);
		handler = new SplashHandler(this);
	}

	@Override
	protected void initData() {
		super.initData();

		guideView = (GuideView) findViewById (R.id.guide_view);
		guideView.setOnEnterClickedListener(new SplashResultCallback(this));
	}

	@Override
	protected void initOthers() {
		super.initOthers();
		checkUpdate();
		// A missing "isFirst" key marks a first launch.
		if (prefs.contains("isFirst")) {
			startSplashThread();
		} else {
			clearCache(this);
			guideView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResponse(String response, int requestCode, ApiRequest request) {
		super.onResponse(response, requestCode, request);
		// Request codes: 0 login, 3 update check, 4 user info, 6 basic resources, 2 city list.
		// Each success branch starts the next request in that chain.
		switch (requestCode) {
		case 0:
			if (isSuccess(response)) {
				newLogin = true;
				try {
					JSONObject obj = new JSONObject(response);
					String userId = obj.getString("user_id");
					String token = obj.getString("token");
					getUserSession().setId(userId);
					getUserSession().setToken(token);
					getUserSession().setLoginType(10);
					requestUserInfo(4);
				} catch (JSONException e) {
					showLoginError();
					e.printStackTrace();
				}
			} else {
				showLoginError();
			}
			break;

		case 4:
			if (isSuccess(response)) {
				try {
					saveUserInfo(response);
					requestBasicRes();
				} catch (JSONException e) {
					showUserInfoError();
					e.printStackTrace();
				}
			} else {
				showUserInfoError();
			}
			break;
		case 2:
			// The city list is read from the request's CityHandler result, not from the raw
			// response string.
			ApiRequest request2 = request;
			if (request2.getHandler().isSuccess()) {
				cities = (List) request2.getHandler().getData();
				citiesLoaded = true;
				guideView.setActionFlag(true);
			} else {
				showCityError();
			}
			break;

		case 3:
			if (isSuccess(response)) {
				updateInfo = response;

			}
			// checkLogin runs whether or not the update check succeeded, so a failed check does
			// not block startup.
			checkLogin();
			break;
		case 6:
			try {
				JSONObject object = new JSONObject(response);
				if (object.getInt("err_code") == 0) {
					// The cached resource file is rewritten only when the server version is newer.
					// For example, cached 5 and server 7 rewrites the file, while cached 5 and
					// server 5 keeps it. The city list is requested in both cases.
					if(new JSONObject(response).getInt("ver") > new FileOperator().readVersionFromFile("/data/data/com.nordarex.ips.mobile.assistant/data/pubbasic_res.json")){
						new FileOperator().writeFile("/data/data/com.nordarex.ips.mobile.assistant/data/pubbasic_res.json", response);
					}
					requestCityList();
				}else {
					showBasicResError();
				}			
			} catch (Exception e) {
				showBasicResError();
				e.printStackTrace();
			}

			break;
		default:
			break;
		}
	}
	private void requestBasicRes() {
		JSONObject object = new JSONObject();
		try {
			addUserParams(object);
			object.put("request", "get_basic_res");
			// Sends the cached version so the server can compare it with its own.
			object.put("ver", new FileOperator().readVersionFromFile("/data/data/com.nordarex.ips.mobile.assistant/data/pubbasic_res.json"));
			basicResRequest = sendRequest("https://api.example/index.php/Home/Mall/get_basic_res", object.toString(), 6, false, "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Keeps the text before the first comma, cuts it at the first "失败" and appends "中。。". For
	 * example, "登录失败,请重试" becomes "登录中。。".
	 */
	private String buildMessage(String error) {
		String message = "";
		String[] errs = error.split(",");
		if (errs.length > 0) {
			message = errs[0];
			String[] errs2 = message.split("失败");
			if (errs2.length > 0) {
				message = errs2[0] + "中。。";
			}
		}
		return message;
	}

	public void openHome() {
		if (!citiesLoaded) {
			showToast(R.string.load_cities);
		} else {
			Intent intent = new Intent(SplashActivity.this, HomeActivityE_.class);
			intent.putExtra("extra_update", updateInfo);
			intent.putExtra("cities", (Serializable) cities);
			startActivity(intent);
			finish();
		}
	}

	private void requestCityList() {
		JSONObject object = new JSONObject();
		try {
			addUserParams(object);
			// Drops any city_id that addUserParams put in, so the whole list is requested.
			object.remove("city_id");
			object.put("request", "get_city_list");
			cityListRequest = new RequestBuilder(this).url("https://api.example/index.php/Home/Citys/get_city_list").callbackCode(2).showDialog(false).listener(this).requestBody(object.toString()).handler(new CityHandler(cities)).build().execute(this);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void clearCache(Context context) {
		String dir = MapManager.externalDir + File.separator + context.getPackageName();
		if (new File(dir).exists()) {
			MapManager.deleteDir(dir);
		}
	}

	/**
	 * Returns 0 when the package info lookup fails.
	 */
	private int getVersionCode() {
		int versionCode = 0;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	private void checkUpdate() {
		JSONObject object = new JSONObject();
		try {
			addUserParams(object);
			object.put("ver_code", getVersionCode());
			object.put("request", "check_update");
			sendRequest("https://api.example/index.php/Home/Client/check_update", object.toString(), 3, false, "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	private Thread splashThread = new Thread() {
		@Override
		public void run() {
			try {
				// 启动闪屏效果为3秒
				Thread.sleep (delayMillis);
				openHome();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	int delayMillis = 3000;
	
	private void startSplashThread() {
		new SplashCountdownThread(this).start();
	}

	private void showUserInfoError() {
		showErrorDialog(userInfoRequest, getString(R.string.login_failed_retry_query));
	}

	private void requestUserInfo(int requestCode) {
		// Accepts only code 4; any other code throws IllegalAccessError.
		if (requestCode == 4) {
			JSONObject object = new JSONObject();
			try {
				addUserParams(object);
				object.put("user_id", getUserSession().getId());
				object.put("request", "get_user_info");
				userInfoRequest = sendRequest("https://api.example/index.php/Home/User/get_user_info", object.toString(), requestCode, false, "");
			} catch (JSONException e) {
				showUserInfoError();
				e.printStackTrace();
			}
		} else {
			throw new IllegalAccessError("requestCode must equal REQUEST_GET_USER_INFO");
		}
	}

	private void showLoginError() {
		showErrorDialog(loginRequest, getString(R.string.login_failed));
	}
	
	private void showCityError(){
		showErrorDialog(cityListRequest, getString(R.string.get_city_error));
	}
	
	private void showBasicResError(){
		showErrorDialog(basicResRequest, getString(R.string.get_basic_error));
	}

	/**
	 * Does nothing when the request is null. Otherwise it marks the request to show its dialog,
	 * gives it the shortened message and offers retry or cancel.
	 */
	private void showErrorDialog(ApiRequest request, String content) {
		if (request != null) {
			request.setShowDialog(true);
			request.setErrorText(buildMessage(content));
			new AlertDialog.Builder(this).setMessage(content).setTitle(R.string.prompt).setNegativeButton(android.R.string.cancel, new SplashDialogExitListener(this)).setCancelable(false).setPositiveButton(R.string.retry, new SplashDialogConfirmListener(this, request)).show();
		}
	}
	/**
	 * Missing nick_name, gender or score fall back to "", 1 and 0. Missing avatar_url or persist
	 * throws JSONException, which the caller turns into the user-info error dialog.
	 */
	private void saveUserInfo(String response) throws JSONException {
		JSONObject object = new JSONObject(response);
		User user = getUserSession();
		if (!object.isNull("nick_name")) {
			user.setNickName(object.getString("nick_name"));
		} else {
			user.setNickName("");
		}
		user.setAvatar(object.getString("avatar_url"));
		if (!object.isNull("gender")) {
			user.setGender(object.getInt("gender"));
		} else {
			user.setGender(1);
		}
		if (!object.isNull("score")) {
			int newScore = object.getInt("score");
			// For example, a stored score of 120 and a server score of 150 give scoreGain 30.
			scoreGain = newScore - User.getInstance(this).getScore();
			user.setScore (newScore);
		} else {
			user.setScore(0);
		}
		// After a fresh login (code 0 succeeded), the stored score is forced to 0 whatever the
		// server sent.
		if (newLogin) {
			user.setScore(0);
		}
		user.setLevel(object.getInt("persist"));

		User.getInstance(this).save(this);
	}

	/**
	 * Re-runs checkLogin. postCheckLogin posts a SplashPushRetryRunnable through the handler
	 * instead.
	 */
	class PushRetryRunnable implements Runnable {
		@Override
		public void run() {
			checkLogin();
		}
	}

	private boolean newLogin = false;
	
	final void postCheckLogin() {
		handler.post(new SplashPushRetryRunnable(this));
	}

	long startTime = 0;

	/**
	 * 此处判别登录方式，未知登录方式时采用timerTask的方式等待推送注册
	 */
	final void checkLogin() {
		// startTime marks the start of the 5-second limit that RegisterTimerTask checks.
		startTime = System.currentTimeMillis();
		int loginType = User.getInstance(this).getLoginType();
		// A login type of -1 means unknown. In that case push registration is polled every 200 ms
		// before user info is requested; otherwise user info is requested at once.
		if(loginType == -1){
			Timer timer = new Timer();
			timer.scheduleAtFixedRate(new SplashRegisterTimerTask(this, timer), 0, 200);
			
		}
		else{
			requestUserInfo(4);
		}
		
		
	}
	
	/**
	 * Registration counts as done once the push registration ID is non-empty.
	 */
	final boolean isPushRegistered() {
		return !TextUtils.isEmpty(JPushInterface.getRegistrationID(this));
	}
	
	
	/**
	 * Runs on the Timer's thread. It requests user info once push registration finishes, or once
	 * more than 5000 ms have passed since startTime, and then cancels itself so the request is
	 * sent only once. For example, with no registration, the run at about 5200 ms sends the
	 * request.
	 */
	class RegisterTimerTask extends TimerTask{
		private Timer timer;
		
		public RegisterTimerTask(Timer timer){
			super();
			this.timer = timer;
		}

		@Override
		public void run() {
			if(isPushRegistered()){
				requestUserInfo(4);
				this.cancel();
				
				
			}
			else if(System.currentTimeMillis() - startTime > 5000){
				requestUserInfo(4);
				this.cancel();
			}
		
			
		}
		
	}
}
