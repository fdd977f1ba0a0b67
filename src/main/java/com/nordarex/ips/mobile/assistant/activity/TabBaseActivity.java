/*
 * Activity base class that, when started with "is_tab_mode" true, needs a second back press within
 * 2 seconds before it exits.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.os.Bundle;

import com.nordarex.ips.mobile.assistant.base.BaseActivity;

/**
 * 标签页模式下需再按一次返回键才退出的基类
 * 
 */
public class TabBaseActivity extends BaseActivity {

	private boolean tabMode = false;
	private long lastBackPressTime = 0;
	

	@Override
	public void onBackPressed() {
		// For example, a first press shows the toast, and a second press 1.5 s later exits. If
		// more than 2 s pass, the toast shows again instead.
		if (tabMode && System.currentTimeMillis() - lastBackPressTime > 2000) {
			showToast("请再按一次返回键退出");
			lastBackPressTime = System.currentTimeMillis();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tabMode = getIntent().getBooleanExtra("is_tab_mode", false);
	}

}
