/*
 * Shows coupon pages in a ViewPager, with a PagerSlidingTabStrip bound to it as tabs under a title
 * bar whose close button has its own listener. onCreate must find the pager and strip and attach
 * the adapter before setViewPager, and initTabStrip styles the strip only after that.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.fragment.CouponFragment;
import com.nordarex.ips.mobile.assistant.fragment.CouponListFragment;
import com.nordarex.ips.mobile.assistant.view.PagerSlidingTabStrip;
import com.nordarex.ips.mobile.assistant.view.TitleBackView;

public class CouponActivity extends FragmentActivity {
	private ViewPager viewPager;
	private DisplayMetrics displayMetrics;

	private PagerSlidingTabStrip tabStrip;
	CouponFragment allCouponsPage;
	CouponListFragment myCouponsPage;
	private TitleBackView titleBar;

	private void initTitleBar() {
		titleBar = (TitleBackView) findViewById(R.id.title_bar);
		titleBar.setTitleTxt("");
		titleBar.findViewById(R.id.close).setOnClickListener(
				new CloseClickListener(this));
	}

	private void initTabStrip() {
		tabStrip.setShouldExpand(true);
		tabStrip.setDividerColor(Color.parseColor("#e6e6e6"));
		// Unit 1 is dp and unit 2 is sp, so the lines are 1 dp high and the tab text is 18 sp.
		tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(1, 1.0F,
				displayMetrics));
		tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(1, 1.0F,
				displayMetrics));
		tabStrip.setTextSize((int) TypedValue.applyDimension(2, 18.0F,
				displayMetrics));
		tabStrip.setIndicatorColor(Color.parseColor("#e13f3f"));
		tabStrip.setSelectedTextColor(Color.parseColor("#e13f3f"));
		tabStrip.setTabBackground(0);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_coupon);
		initTitleBar();
		displayMetrics = getResources().getDisplayMetrics();
		viewPager = (ViewPager) findViewById(R.id.coupon_viewpager);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.coupon_tabs);
		// Keeps two pages on each side alive, so switching tabs does not recreate the fragments.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(new CouponPagerAdapter(this, getSupportFragmentManager()));
		tabStrip.setViewPager(viewPager);
		initTabStrip();
	}
}
