/*
 * Collects free-text feedback and shows a toast for the server's answer. onCreate sets up a window
 * without a title, opens the soft keyboard on the focused input and attaches the submit and close
 * listeners. buildFeedbackJson wraps the text with the user parameters, and onResponse maps the
 * reply's err_code to a toast.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.view.TitleBackView;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {
	private TitleBackView titleBar;

	Button submitButton;

	EditText contentEdit;
	String content;

	/**
	 * If a put fails, the partly filled object is still returned as a string.
	 */
	String buildFeedbackJson(String content) {
		JSONObject object = new JSONObject();
		try {
			addUserParams(object);
			object.put("content", content);
			object.put("request", "suggestion");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	private void initTitleBar() {
		titleBar = ((TitleBackView) findViewById(R.id.fd_title));
		titleBar.setTitleTxt("意见反馈");
		titleBar.setLeftContainer(R.drawable.feedback_closed);
		titleBar.findViewById(R.id.left_container).setOnClickListener(
				new FeedbackCloseListener(this));
	}

	/**
	 * peekDecorView returns null before the window's decor exists; then there is no window token
	 * and nothing is hidden.
	 */
	final void hideKeyboard() {
		// hide the soft keyboard
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public void onResponse(String jsonStr, int reqeustCode, ApiRequest request) {
		super.onResponse(jsonStr, reqeustCode, request);
		// An empty reply is treated the same as a server-busy error.
		if (isEmpty(jsonStr)) {
			showToast("服务器繁忙");
			return;
		}

		try {
			JSONObject feedbackJson = new JSONObject(jsonStr);
			// err_code is compared as a string: "0" means success, "1" means the text was rejected
			// for sensitive words, and any other value shows the busy message. A reply without
			// err_code only logs the exception.
			if (feedbackJson.getString("err_code").equals("0")) {
				showToast("反馈成功");
			} else if (feedbackJson.getString("err_code").equals("1")) {
				showToast("敏感词汇");
			} else {
				showToast("服务器繁忙");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the no-title feature to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.un_feedback);
		/* 显示软键盘 */
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// This second call replaces the first, so the mode in effect is a visible keyboard plus
		// resizing for the input.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		submitButton = (Button) findViewById(R.id.my_feedback_ok);
		contentEdit = (EditText) findViewById(R.id.et_home_feedback_input);
		contentEdit.requestFocus();
		submitButton.setOnClickListener(new FeedbackSubmitListener(this));
		initTitleBar();
	}

}
