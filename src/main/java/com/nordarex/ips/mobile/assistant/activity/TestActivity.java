/*
 * Demo screen that fills a BottomMenu with three labelled items sharing the share icon, records
 * the screen size before base view setup and handles the menu button. A tap on the menu button
 * either starts a forward animation, after placing both side views one screen width to the right,
 * or starts the reverse animation, depending on the opened flag.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.animation.AnimatorSet;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.view.BottomMenu;
import com.nordarex.ips.mobile.assistant.view.BottomMenuItem;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity {

	private View rightView;
	private View leftView;
	private float offset = 0f;
	private View menuButton;
	private float screenHeight;
	private float screenWidth;
	private boolean opened = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		BottomMenu bottomMenu = (BottomMenu) findViewById(R.id.bottom_menu);
		List<BottomMenuItem> items = new ArrayList<>();
		items.add(new BottomMenuItem("aa", R.drawable.icon_share));
		items.add(new BottomMenuItem("bb", R.drawable.icon_share));
		items.add(new BottomMenuItem("cc", R.drawable.icon_share));
		bottomMenu.setMenuItems(items);
	}

	@Override
	protected void initView() {
		WindowManager windowManager = getWindowManager();
		Point point = new Point();
		windowManager.getDefaultDisplay().getSize(point);
		// Screen size is read before super.initView, so it is available to later setup.
		screenWidth = point.x;
		screenHeight = point.y;
		super.initView();
	}

	@Override
	protected void initData() {
		super.initData();
		menuButton = findViewById(R.id.menu_button);
		menuButton.setOnClickListener(this);
	}

	private AnimatorSet forwardAnimator;
	private AnimatorSet reverseAnimator;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.menu_button:
			// Nothing happens unless both animator sets and both side views are non-null.
			if (forwardAnimator == null || reverseAnimator == null
					|| leftView == null || rightView == null) {
				break;
			}
			if (!opened) {
				// Positions are reset only when the forward animation is not already running, so a
				// tap during it does not snap the views back.
				if (!forwardAnimator.isRunning()) {
					leftView.setY(0);
					rightView.setY(0);
					leftView.setTranslationX(screenWidth);
					rightView.setTranslationX(screenWidth);
				}
				forwardAnimator.start();
			} else {
				reverseAnimator.start();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
