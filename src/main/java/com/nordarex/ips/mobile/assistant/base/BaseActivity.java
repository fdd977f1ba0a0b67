/*
 * Base activity that screens extend: it builds the shared user and city fields for JSON request
 * bodies, sends requests through ApiRequest with itself as the ResponseListener, and offers
 * image-loader options, toasts and a fixed order of setup hooks. onResponse is empty here for
 * subclasses to override. Nothing in this class calls init, so the empty initView, initData,
 * initListeners and initOthers hooks run only when a subclass calls it.
 */
package com.nordarex.ips.mobile.assistant.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordarex.ips.mobile.assistant.App;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.mobile.assistant.model.User;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.request.ResponseListener;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends Activity implements View.OnClickListener, ResponseListener {

	protected int pageNo = 1;
	// core image loader
	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Writes user_id and token from the session, uuid from DeviceInfo and city_id from the saved
	 * city into the given object; a put that fails throws JSONException to the caller, leaving the
	 * keys put before it in place.
	 */
	public static void addUserParams(JSONObject jsonObject) throws JSONException {
		jsonObject.put("user_id", App.getInstance().getUserSession().getId());
		jsonObject.put("uuid", App.getInstance().getDeviceInfo().getDeviceId());
		jsonObject.put("token", App.getInstance().getUserSession().getToken());
		jsonObject.put("city_id", CityInfo.getSavedCityId(App.getInstance()));
	}

	/**
	 * 检查返回结果是否成功
	 * 
	 * @param response
	 *            返回结果
	 */
	public static boolean isSuccess(String response) {
		// Any body that is not JSON or lacks an integer err_code counts as a failure, as does a
		// non-zero code; for example {"err_code":0} gives true and {"err_code":3} gives false.
		boolean success = false;
		try {
			JSONObject json = new JSONObject(response);
			int code = json.getInt("err_code");
			if (code == 0) {
				success = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * 创建图片加载配置
	 */
	public DisplayImageOptions createDisplayOptions(int loadingId, int failId, int emptyId) {
		// The three ids are images shown while loading, after a failed load and for an empty URI;
		// loaded images are cached both in memory and on disk.
		return new DisplayImageOptions.Builder().showImageOnLoading(loadingId).showImageOnFail(failId)
				.showImageForEmptyUri(emptyId).cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * 创建图片加载配置
	 */
	protected DisplayImageOptions createDefaultOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * 释放图片资源
	 */
	public void releaseImages() {
		// Clears only the memory cache, so images cached on disk stay, then stops the loader's
		// pending work.
		imageLoader.clearMemoryCache();
		imageLoader.stop();
	}

	/**
	 * 初始化视图
	 */
	protected void initView() {
	}

	/**
	 * 获得用户信息
	 */
	public User getUserSession() {
		return App.getInstance().getUserSession();
	}

	/**
	 * 初始化数据
	 */
	protected void initData() {
	}

	/**
	 * 初始化其他
	 */
	protected void initOthers() {
	}

	/**
	 * 初始化组件动作
	 */
	protected void initListeners() {
	}

	/**
	 * 初始化
	 */
	protected void init() {
		// The hooks run in this fixed order: views first, then data, then listeners, then anything
		// else.
		initView();
		initData();
		initListeners();
		initOthers();
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		com.c.a.e.c.c(">>>>>Oncreate: " + this.getClass().getSimpleName() + "<<<<<<");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		com.c.a.e.c.c(">>>>>onDestroy: " + this.getClass().getSimpleName() + "<<<<<<");
		super.onDestroy();
	}

	public void openActivity(Class activityClass) {
		Intent intent = new Intent(this, activityClass);
		startActivity(intent);
	}

	@Override
	public void onResponse(String result, int callbackCode,
			ApiRequest apiRequest) {
	}

	public void showToast(int id) {
		UpdateDialogUtils.showToastById(this, id);
	}

	public void showToast(String msg) {
		UpdateDialogUtils.showToast(this, msg);
	}

	protected void hideActionBar() {
		// getActionBar returns null when the window has no action bar, so the check keeps hide
		// from being called on null.
		if (getActionBar() != null) {
			getActionBar().hide();
		}
	}

	public boolean isEmpty(String string) {
		// Treats null, blank text and the exact string "null" as empty; " null" with a space is
		// not trimmed before that comparison, so it counts as non-empty.
		if (string == null || string.trim().length() == 0
				|| "null".equals(string)) {
			return true;
		}
		return false;
	}

	/**
	 * 发送请求
	 * 
	 * @param url
	 *            地址
	 * @param requestBody
	 *            请求体
	 * @param callbackCode
	 *            回复代码
	 * @param needDialog
	 *            需要显示对话框否
	 * @param dialogMsg
	 *            对话框内容
	 */
	public ApiRequest sendRequest(String url, String requestBody,
			int callbackCode, boolean needDialog, String dialogMsg) {
		// The request gets this activity as its listener and is executed with this activity as the
		// Context; needDialog and dialogMsg pass straight to ApiRequest, and the value from
		// execute is returned.
		ApiRequest apiRequest = new ApiRequest(url, requestBody, callbackCode,
				needDialog, dialogMsg, this);
		return apiRequest.execute((Context) this);
	}

	public ApiRequest sendRequest(String url, String requestBody, int callbackCode) {
		// This short form always shows the loading dialog with the d_loading string.
		String dialogMsg = getString(R.string.d_loading);
		return sendRequest(url, requestBody, callbackCode, true, dialogMsg);
	}

	protected ApiRequest sendRequest(String url, String requestBody, int callbackCode,
			boolean needDialog, String dialogMsg, boolean cancelable) {
		// Same as the five-argument form but also passes cancelable to ApiRequest.
		ApiRequest apiRequest = new ApiRequest(url, requestBody, callbackCode,
				needDialog, dialogMsg, this, cancelable);
		return apiRequest.execute((Context) this);
	}
	
	
	/**
	 * 显示一个网络异常的提示
	 */
	public void showDefaultToast(){
		showToast(R.string.dialog_msg_connectionerror);
	}

}
