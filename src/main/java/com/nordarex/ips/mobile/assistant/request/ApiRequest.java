/*
 * Sends JSON POST requests through a shared HTTP client and routes each reply back into the app.
 * execute checks the context, send wraps the body in a JSON array and warns when offline, and
 * sendAsync starts the call with a RequestCallback that shows the loading dialog and later calls
 * handleResponse. handleResponse unwraps the reply, feeds reward popups according to the calling
 * screen's class name, then runs the optional ResultHandler before the ResponseListener. post is a
 * blocking variant that returns the unwrapped body, and showError offers a retry dialog that
 * re-executes the same request.
 */
package com.nordarex.ips.mobile.assistant.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.nordarex.ips.mobile.assistant.App;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.model.PopInfo;
import com.nordarex.ips.mobile.assistant.resource.NetworkUtil;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;
import com.nordarex.ips.mobile.assistant.view.RewardPopup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest {
	/**
	 * Call returned by sendAsync; handleResponse ignores replies while it is null or its d()
	 * returns true, and cancel() calls its a().
	 */
	private com.c.a.c.c httpCall;
	private String url;
	private ResultHandler handler;
	private ResponseListener listener;
	/**
	 * Passed unchanged to ResponseListener.onResponse, so one listener can tell several requests
	 * apart.
	 */
	private int callbackCode;

	String requestBody;
	/**
	 * Defaults to true; RequestCallback reads it to show and dismiss the loading dialog, and
	 * handleResponse reads it to dismiss the dialog.
	 */
	boolean showDialog = true; 
	/**
	 * Defaults to false and is set only by the seven-argument constructor; it is passed to the
	 * loading dialog, and cancelling that dialog cancels the call through CancelListener.
	 */
	boolean cancelable; 	
	/**
	 * When true, RequestCallback shows loadingResId instead of errorText; setErrorText resets it
	 * to false, so the constructors and the builder end up showing the text.
	 */
	boolean useResId;
	String errorText;  	//如果没有加载的话,默认加载文本
	int loadingResId = R.string.prompt_loading; 

	/**
	 * Leaves url and requestBody null for RequestBuilder to fill in; a body still null when sent
	 * becomes "[]".
	 */
	public ApiRequest() {

	} 

	public ApiRequest(String url, String requestBody, int callbackCode,
			ResponseListener listener) {
		// Delegates with the loading dialog turned on and a fixed loading text.
		this(url, requestBody, callbackCode, true, "玩命加载中..", listener);
	}

	/**
	 * 
	 * @param url
	 * @param requestBody
	 * @param callbackCode
	 * @param showDialog
	 * @param errorText
	 * @param listener
	 */
	public ApiRequest(String url, String requestBody, int callbackCode,
			boolean showDialog, String errorText, ResponseListener listener) {
		this.url = url;
		this.requestBody = requestBody;
		this.callbackCode = callbackCode;
		this.showDialog = showDialog;
		setErrorText(errorText);
		this.listener = listener;
	}

	/**
	 * 
	 * @param url
	 * @param requestBody
	 * @param callbackCode
	 * @param showDialog
	 * @param errorText
	 * @param listener
	 * @param cancelable
	 */
	public ApiRequest(String url, String requestBody, int callbackCode,
			boolean showDialog, String errorText, ResponseListener listener,
			boolean cancelable) {
		this.url = url;
		this.requestBody = requestBody;
		this.callbackCode = callbackCode;
		this.showDialog = showDialog;
		setErrorText(errorText);
		this.listener = listener;
		this.cancelable = cancelable;
	}

	/**
	 * Strips a leading byte order mark, then reduces a JSON array reply to its first object; for
	 * example [{"a":1},{"a":2}] becomes {"a":1}. Input that is not an array, such as {"a":1} or
	 * "", passes through unchanged.
	 */
	public static String unwrapJson(String jsonOrJsonArray) {
		String unwraped = jsonOrJsonArray;

		if (unwraped.startsWith("\uFEFF")) {
			unwraped = unwraped.substring(1);
		}

		try {
			JSONObject o = new JSONArray(unwraped).getJSONObject(0);
			unwraped = o.toString();
		} catch (JSONException e) {
		}

		// Reached when the array parse failed but the text still looks like an array, for example
		// [1,2], whose first element is not an object; the first and last characters are cut off,
		// giving 1,2.
		if (unwraped.trim().startsWith("[")) {
			unwraped = unwraped.substring(1);
			unwraped = unwraped.substring(0, unwraped.length() - 1);
		}

 		return unwraped;
	}

	/**
	 * Blocking POST that wraps the body the way send does and returns the unwrapped reply, or ""
	 * when the client returns null or reading fails.
	 */
	public static String post(String url, String json) {
		com.c.a.e.c.c("url: " + url + " ,request: " + json);

		String res = "";
		json = wrapArray(json);
		com.c.a.c.f p = new com.c.a.c.f();
		try {
			StringEntity s = new StringEntity(json, "utf-8");
			p.a(s);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			com.c.a.c.i response = HttpClientHolder.getClient().a(com.c.a.c.b.d.POST, url, p);
			if (response == null)
				return res;
			InputStream in = response.a();
 
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String line = null;
			StringBuilder sb = new StringBuilder();
			try {
				// Reading stops at the first null or empty line, and the lines are joined without
				// separators, so line breaks are lost and anything after a blank line is dropped.
				while (!TextUtils.isEmpty(line = reader.readLine())) {
					sb.append(line);
				}
				res = sb.toString();
				res = unwrapJson(res);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
 		} catch (com.c.a.b.b e) {
 			e.printStackTrace();
		}

		return res;
	}

	/**
	 * Shows a non-cancellable error dialog whose retry button re-executes the same request; when
	 * request is null, nothing is shown.
	 */
	public static void showError(final Context context,
			final ApiRequest request, String error) {
		if (request != null) {
			// Prepares the retry to show a loading dialog whose text is the shortened error.
			request.setShowDialog(true);
			request.setErrorText(shortError(error));
			new AlertDialog.Builder(context)
					.setMessage(error)
					.setTitle(R.string.title_error)
					.setNegativeButton(android.R.string.cancel,
							new NoopClickListener())
					.setCancelable(false)
					.setPositiveButton(R.string.retry,
							new RetryClickListener(request, context)).show();
		}
	}

	/**
	 * Shared end point for real replies, failures (passed as "") and mock replies. The reply is
	 * dropped when the call is missing or its d() is true, or when the context is null or a
	 * finishing Activity.
	 */
	void handleResponse(Context context, String json) {
		if (httpCall == null || httpCall.d()) {
			return;
		}
		if (context == null
				|| (context instanceof Activity && ((Activity) context)
						.isFinishing()))
			return;

		if (isShowDialog()) {
			UpdateDialogUtils.dismissLoadingDialog();
		}

		json = unwrapJson(json);

		// Reward popups depend on the context's simple class name. The splash and login screens
		// only add the parsed popups to RewardPopup.rewardQueue. The two screens below show the
		// queue when no popup is showing and the queue is non-empty, and otherwise show this
		// reply's popups. Every other screen shows this reply's popups at once.
		if (context.getClass().getSimpleName().equals("SplashActivity")) {
			PopInfo info = new PopInfo();
			if(info.parsePops(json) != null){
 				RewardPopup.rewardQueue.addAll(info.parsePops(json)); 
			} 
		} else if(context.getClass().getSimpleName().equals("AllLogin") || context.getClass().getSimpleName().equals("PhoneLoginActivity")){
			
			PopInfo info = new PopInfo();
			if(info.parsePops(json) != null){
 				RewardPopup.rewardQueue.addAll(info.parsePops(json)); 
			} 

		}else if (context.getClass().getSimpleName().equals("MainActivityE_")){
			 
			if(!RewardPopup.showing && RewardPopup.rewardQueue.size() > 0){
				RewardPopup.show(context, RewardPopup.rewardQueue);
			}else{
				RewardPopup.show(context, new PopInfo().parsePops(json));
	
			}
			
		}else if (context.getClass().getSimpleName().equals("UserCenterActivity")){
			 
			if(!RewardPopup.showing && RewardPopup.rewardQueue.size() > 0){
				RewardPopup.show(context, RewardPopup.rewardQueue);
			}else{
				RewardPopup.show(context, new PopInfo().parsePops(json));
	
			}
			
		} 
		else {
			RewardPopup.show(context, new PopInfo().parsePops(json));
		}

		com.c.a.e.c.c("server: " + json);

		// The handler runs first so the listener can read its isSuccess and getData; the handler
		// is run only when a listener is set.
		if (listener != null) {
			if (handler != null) {
				handler.handleResponse(context, json);
			}

			listener.onResponse(json, callbackCode, this);
		}
	}

	/**
	 * Wraps the body and, when offline, posts a no-network toast on the UI thread; the call is
	 * still started afterwards. While offline, the context must be an Activity because of the
	 * cast.
	 */
	private void send(Context context) {
		requestBody = wrapArray(requestBody);
		if (!NetworkUtil.isNetworkAvailable(context)) {
			Activity ctx = (Activity) context;
			ctx.runOnUiThread(new NoNetworkRunnable(this, ctx));
		}

		sendAsync(context);
	}

	/**
	 * Stores the new call in httpCall so that cancel and handleResponse can reach it.
	 */
	private void sendAsync(Context context) {
		com.c.a.c.f p = new com.c.a.c.f();
		try {
			StringEntity s = new StringEntity(requestBody, "utf-8");
			p.a(s);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		httpCall = HttpClientHolder.getClient().a(com.c.a.c.b.d.POST,
				url, p, new RequestCallback(this, context));

	}

	/**
	 * Feeds a canned reply to handleResponse after 500 ms through MockResponseRunnable, on the
	 * thread whose Looper created the Handler.
	 */
	private void mockDelayed() {
		new Handler().postDelayed(new MockResponseRunnable(this), 500L);
	}

	/**
	 * Keeps the text before the first ASCII comma, then the part before the first 失败, and appends
	 * 中。。. For example, 获取大图推荐失败，请稍后重试 has only a full-width comma, so the 失败 split gives 获取大图推荐
	 * and the result is 获取大图推荐中。。. A segment that is exactly 失败 splits into no elements and is
	 * kept without the suffix.
	 */
	private static String shortError(String error) {
		String newError = "";
		String[] arrErrorStrings = error.split(",");
		if (arrErrorStrings.length > 0) {
			newError = arrErrorStrings[0];
			String[] newErrorStrings = newError.split("失败");
			if (newErrorStrings.length > 0) {
				newError = newErrorStrings[0] + "中。。";
			}
		}
		return newError;
	}

	/**
	 * null becomes [], {"a":1} becomes [{"a":1}], and text that already starts with [ is returned
	 * as is, so wrapping again on a retry changes nothing.
	 */
	private static String wrapArray(String current) {
		if (current == null) {
			current = "[]";
		} else if (!current.startsWith("[")) {
			current = new StringBuffer().append("[").append(current).append("]")
					.toString();
		}

		return current;
	}

	/**
	 * With a null context, only this is returned. With analytics enabled, it probes the body for a
	 * request field but sends whether or not the probe succeeds.
	 */
	public ApiRequest execute(Context context) {
		if (context != null) {
			com.c.a.e.c.c("send..." + url + " ," + requestBody);
			if (App.analyticsEnabled) {
				try {
					JSONObject o = new JSONObject(requestBody);
					o.getString("request");

					send(context);
				} catch (JSONException e) {
					send(context);
					e.printStackTrace();
				}
			} else {
				send(context);
			}
		}
		return this;
	}

	/**
	 * Calls a() on the current call; before execute has started a call, it does nothing.
	 */
	public void cancel() {
		if (httpCall != null) {
			httpCall.a();
		}
	}

	public void setCallbackCode(int callbackCode) {
		this.callbackCode = callbackCode;
	}

	public void setHandler(ResultHandler handler) {
		this.handler = handler;
	}

	public void setListener(ResponseListener listener) {
		this.listener = listener;
	}

	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}

	public void setErrorText(String errorText) {
		this.useResId = false;
		this.errorText = errorText;
	}

	public boolean isShowDialog() {
		return showDialog;
	}

	public ResultHandler getHandler() {
		return handler;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setRequestBody(String requestBody) {
		this.requestBody = requestBody;
	}
}
