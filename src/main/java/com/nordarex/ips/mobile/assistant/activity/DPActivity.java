/*
 * Loads the URL from the "url" intent extra into a full-screen WebView, and shows a toast instead
 * when it is missing or empty.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;

public class DPActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initOthers() {
		super.initOthers();
		String url = getIntent().getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			showToast(R.string.message_noting_url);
			return;
		}
		this.webView.loadUrl(url);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// webView must exist before init(), because initOthers loads the URL into it.
		webView = new WebView(this);
		setContentView(webView);
		init();
	}
}
