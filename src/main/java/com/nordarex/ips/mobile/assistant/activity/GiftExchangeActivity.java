/*
 * Hosts the gift-exchange screen: a title bar with a rule button, plus a ViewPager of fragments
 * with a styled sliding tab strip. onCreate reads the "city_id" extra first and then builds the
 * views. A missing city_id (default -1) shows a toast and calls finish(). finish() does not end
 * onCreate, so initViews still runs afterwards.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.base.ToastHelper;
import com.nordarex.ips.mobile.assistant.view.PagerSlidingTabStrip;
import com.nordarex.ips.mobile.assistant.view.TitleBackView;

/**
 * 兑换有礼
 */
public class GiftExchangeActivity extends FragmentActivity {
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private TitleBackView titleView;
	int cityId;
	/**
	 * Created in readCityId, so it exists before the missing-city toast is shown.
	 */
	private ToastHelper toaster;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_exchange);
		readCityId();
		initViews();
	}

	private void readCityId() {
		toaster = new ToastHelper(this);
		cityId = getIntent().getIntExtra("city_id", -1);
		if (cityId == -1) {
			// 未获取到city_id
			toaster.showToast("获取城市id失败，请稍后重试");
			finish();
		}
	}

	private void initViews() {
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.id_gift_pager_tab_strip);
		viewPager = (ViewPager) findViewById(R.id.id_gift_vp_view_pager);

		titleView = (TitleBackView) findViewById(R.id.id_gift_title);
		titleView.setRifhtImg(R.drawable.ic_crydetails_logo);
		titleView.findViewById(R.id.btn_right).setOnClickListener(new ScoreRuleClickListener(this));
		// The adapter is set before the tab strip is attached, because the strip builds its tabs
		// from the pager's adapter.
		viewPager.setAdapter(new GiftPagerAdapter(this, getSupportFragmentManager()));

		tabStrip.setViewPager(viewPager);

		final DisplayMetrics outMetrics = getResources().getDisplayMetrics();
		tabStrip.setShouldExpand(true);
		tabStrip.setDividerColor(Color.parseColor("#e6e6e6"));
		// One dp is converted to whole pixels; at density 3 this gives 3 px for both the underline
		// and the indicator.
		tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, outMetrics));
		tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, outMetrics));
		// 18 sp is scaled by the font scale; at a scaled density of 3 it becomes 54 px.
		tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, outMetrics));
		tabStrip.setIndicatorColor(Color.parseColor("#e13f3f"));
		tabStrip.setSelectedTextColor(Color.parseColor("#e13f3f"));
		tabStrip.setTabBackground(0);
		// Keeps up to two pages on each side of the current one alive, instead of the pager's
		// default of one.
		viewPager.setOffscreenPageLimit(2);
	}

}
