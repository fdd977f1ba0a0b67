/*
 * Main tabbed screen, set up through AndroidAnnotations: the generated HomeActivityE_ injects the
 * "cities" extra and calls onExtrasReady, then binds the annotated views and calls initMenu.
 * onExtrasReady registers for EventBus, finishes when no cities were passed, and otherwise checks
 * the "extra_update" JSON for an update level. initMenu fills the two-item bottom menu, wires the
 * four tab buttons and builds the TabHost with four child activities, each started with
 * "is_tab_mode". selectTab moves the host to a tab and recolours the tab bar, and onEvent drives
 * the shake view from ShakeAction events.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.mobile.assistant.model.ShakeAction;
import com.nordarex.ips.mobile.assistant.resource.PreferenceUtils;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;
import com.nordarex.ips.mobile.assistant.view.BottomMenu;
import com.nordarex.ips.mobile.assistant.view.BottomMenuItem;
import com.nordarex.ips.mobile.assistant.view.OnMenuItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.tab_main)
public class HomeActivityE extends TabActivity implements OnMenuItemClickListener {

	/**
	 * Built by createIntents just before setupTabs adds them as tab contents.
	 */
	private Intent homeIntent, findIntent, moreIntent, userIntent;
	/**
	 * 整个标签
	 */
	private TabHost tabHost;

	@ViewById(R.id.id_bottom_menu)
	BottomMenu bottomMenu;

	@ViewById(R.id.id_tab_menu_home_tv)
	TextView homeTabText;

	@ViewById(R.id.id_tab_menu_find_tv)
	TextView findTabText;

	@ViewById(R.id.id_tab_menu_user_center_tv)
	TextView userTabText;

	@ViewById(R.id.id_tab_menu_more_tv)
	TextView moreTabText;

	@ViewById(R.id.id_tab_menu_home_iv)
	ImageView homeTabIcon;

	@ViewById(R.id.id_tab_menu_find_iv)
	ImageView findTabIcon;

	@ViewById(R.id.id_tab_menu_user_center_iv)
	ImageView userTabIcon;

	@ViewById(R.id.id_tab_menu_more_iv)
	ImageView moreTabIcon;

	// 为其添加点击事件
	@ViewsById({ R.id.id_tab_menu_home, R.id.id_tab_menu_find, R.id.id_tab_menu_user_center, R.id.id_tab_menu_more })
	List tabViews = new ArrayList();

	@ViewById(R.id.new_shark_view)
	SharkView sharkView;

	/**
	 * 页签标志
	 */
	private List tabTags = new ArrayList();

	@Extra("cities")
	List cities;

	// 更新对话框
	private Dialog updateDialog;
	/**
	 * Replaced by the "extra_update" extra in checkUpdate, so it can become null when that extra
	 * is absent.
	 */
	String updateJson = "";

	/**
	 * 点按页签，实现切换tab效果
	 */
	void selectTab(int tagIndex) {

		// 设置选择的页签，实现切换tab效果
		tabHost.setCurrentTabByTag((String) tabTags.get(tagIndex));

		// 未选中的文字颜色
		homeTabText.setTextColor(Color.parseColor("#9A9A9A"));
		findTabText.setTextColor(Color.parseColor("#9A9A9A"));
		userTabText.setTextColor(Color.parseColor("#9A9A9A"));
		moreTabText.setTextColor(Color.parseColor("#9A9A9A"));

		// 未选中的图标
		homeTabIcon.setImageResource(R.drawable.bottom_home_n);
		findTabIcon.setImageResource(R.drawable.bottom_discover_n);
		userTabIcon.setImageResource(R.drawable.bottom_center_n);
		moreTabIcon.setImageResource(R.drawable.bottom_more_n);

		// All four tabs were reset to grey above, so only the chosen one is highlighted here.
		// tabTags.get has already thrown for any index outside 0–3.
		switch (tagIndex) {
		case 0:
			// 点击了第一个标签
			homeTabText.setTextColor(Color.parseColor("#CE3D3C"));
			homeTabIcon.setImageResource(R.drawable.bottom_home_p);
			break;
		case 1:
			findTabText.setTextColor(Color.parseColor("#CE3D3C"));
			findTabIcon.setImageResource(R.drawable.bottom_discover_p);
			break;
		case 2:
			userTabText.setTextColor(Color.parseColor("#CE3D3C"));
			userTabIcon.setImageResource(R.drawable.bottom_center_p);
			break;
		case 3:
			moreTabText.setTextColor(Color.parseColor("#CE3D3C"));
			moreTabIcon.setImageResource(R.drawable.bottom_more_p);
			break;
		}
	}

	/***
	 * 检测版本更新
	 */
	private void checkUpdate() {
		// With level 1, the message point is set and the update info is saved, but no dialog
		// appears. With level 2, all of that happens and the dialog also opens. With level 0, only
		// the point is cleared.
		updateJson = getIntent().getStringExtra("extra_update");
		if (!TextUtils.isEmpty(updateJson)) {
			if (BaseActivity.isSuccess(updateJson)) {
				// level为2时立即弹出更新对话框
				try {
					JSONObject json = new JSONObject(updateJson);
					PreferenceUtils.setMessagePoint(this, "version_update", json.getInt("level") > 0);
					if (json.getInt("level") != 0) {
						int versionCode = 0;
						try {
							// If the package lookup fails, versionCode stays 0 and 0 is what gets
							// stored.
							versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
						} catch (PackageManager.NameNotFoundException e) {
						}
						PreferenceUtils.setUpdateInfo(this, true, versionCode);
					}
					if (json.getInt("level") == 2) {
						showUpdateDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void showUpdateDialog() {
		StringBuilder message = new StringBuilder();
		// The message is the prefix string followed by each "update_content" entry on its own
		// line; if parsing fails, only the prefix remains.
		message.append(getString(R.string.check_update_date));

		try {
			JSONArray contents = new JSONObject(updateJson).getJSONArray("update_content");
			for (int i = 0; i < contents.length(); i++) {
				message.append(contents.getString(i)).append("\n");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The dialog is built once and then reused, so later calls show the message from the first
		// build.
		if (updateDialog == null) {
			// It cannot be cancelled, so the user must pick the positive (retry) or negative
			// (finish) listener.
			updateDialog = new AlertDialog.Builder(this).setTitle(R.string.update_version).setMessage(message.toString()).setCancelable(false)
					.setPositiveButton(R.string.update_now, new RetryDialogListener(this)).setNegativeButton(R.string.update_with_no, new FinishDialogListener(this))
					.create();
		}

		updateDialog.show();
	}

	/**
	 * 整个页签
	 */
	private void setupTabs() {
		createIntents();
		tabHost = getTabHost();

		// Each tab's tag is its activity's simple class name, and the same name is appended to
		// tabTags right after.
		tabHost.addTab(tabHost.newTabSpec(HomeActivityE.class.getSimpleName()).setContent(homeIntent)
				.setIndicator(homeIntent.getClass().getSimpleName()));
		tabTags.add(HomeActivityE.class.getSimpleName());
		tabHost.addTab(tabHost.newTabSpec(FindActivity.class.getSimpleName()).setContent(findIntent)
				.setIndicator(findIntent.getClass().getSimpleName()));
		tabTags.add(FindActivity.class.getSimpleName());
		tabHost.addTab(tabHost.newTabSpec(UserCenterActivity.class.getSimpleName()).setContent(userIntent)
				.setIndicator(userIntent.getClass().getSimpleName()));
		tabTags.add(UserCenterActivity.class.getSimpleName());
		tabHost.addTab(tabHost.newTabSpec(MoreActivity.class.getSimpleName()).setContent(moreIntent)
				.setIndicator(moreIntent.getClass().getSimpleName()));
		tabTags.add(MoreActivity.class.getSimpleName());
	}

	/**
	 * 创建标签的Intent
	 */
	private void createIntents() {
		// The home tab gets the cities list through the generated builder, sent as a Serializable
		// extra.
		homeIntent = MainActivityE_.builder(this).extra("cities", (Serializable) cities).extra("is_tab_mode", true).get();
		findIntent = new Intent(this, FindActivity_.class);
		findIntent.putExtra("is_tab_mode", true);
		userIntent = new Intent(this, UserCenterActivity.class);
		userIntent.putExtra("is_tab_mode", true);
		moreIntent = new Intent(this, MoreActivity.class);
		moreIntent.putExtra("is_tab_mode", true);
	}

	// [start] 在Extra注入之后执行
	@AfterExtras
	void onExtrasReady() {
		// Registering here lets onEvent receive ShakeAction posts from the default bus.
		de.greenrobot.event.EventBus.getDefault().register(this);
		// Without cities the screen closes, and the update check is skipped.
		if (cities == null) {
			com.c.a.e.c.c("cities is null");
			UpdateDialogUtils.showToast(this, "没有获取到用户数据，请重试。");
			finish();
		} else {
			checkUpdate();
		}
	}

	// [end]

	// [start] 底部interface

	@Override
	public void onMenuItemClick(View item, int position) {
		switch (position) {
		case 0:
		    Intent taskIntent = new Intent(this, MyTaskActivity.class);
		    // Both menu targets receive the saved city id under the key "cityId".
		    taskIntent.putExtra("cityId", CityInfo.getSavedCityId(this));
			startActivity(taskIntent);
			break;

		case 1:
		    Intent scoreIntent = new Intent(this, ScoreMallActivity.class);
		    scoreIntent.putExtra("cityId", CityInfo.getSavedCityId(this));
			com.c.a.e.c.c(CityInfo.getSavedCityId(this)+"");
			startActivity(scoreIntent);
			break;
		}
	}

	@AfterViews
	void initMenu() {

		BottomMenuItem item1 = new BottomMenuItem("赚积分", R.drawable.bottom_menu_btn_cydetails);
		BottomMenuItem item2 = new BottomMenuItem("花积分", R.drawable.bottom_menu_btn_sign_score);
		bottomMenu.setMenuItems(Arrays.asList(item1, item2));
		bottomMenu.setOnMenuClickedListener(this);

		// Each tab view gets its own index, so selectTab knows which tag and colours to apply.
		for (int i = 0; i < tabViews.size(); i++) {
			((View) tabViews.get(i)).setOnClickListener(new HomeItemClickListener(this, i));
		}
		// Runs after the views are injected; cities is already set by then, because extras are
		// injected in init_ before the layout is set.
		setupTabs();

	}

	// [end]

	public static boolean isShaking = false;

	public void onEvent(Object action) {
		if (action instanceof ShakeAction) {
			if (action == ShakeAction.SHAKE_SHOW) {
				sharkView.onShow();
				isShaking = true;
			} else if (action == ShakeAction.SHAKE_HIDE) {
				sharkView.onHide();
				isShaking = false;
			} else if (action == ShakeAction.SHAKE_PAUSE) {
				// Pause and resume reach the shake view only while it is on screen.
				if (sharkView.isShown())
					sharkView.onPause();
			} else if (action == ShakeAction.SHAKE_RESUME) {
				if (sharkView.isShown())
					sharkView.onResume();
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// The bottom menu is dismissed whenever the activity stops.
		if (bottomMenu != null)
			bottomMenu.dismiss();
	}

}
