/*
 * Builds a start-up guide. The guide layout is inflated into this view, and a ViewPager gets four
 * pages: three plain images, then an inflated last page holding the enter button. A row of dots
 * marks the current page. The adapter, transformer, page-change and click listeners are helper
 * objects built with this view, and the package-visible fields sit beside them. pageWidth,
 * topMargin and rotationAngle are set only by initSizes, which only the two-argument constructor
 * calls; otherwise they stay zero.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.resource.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动导航
 * 
 */
public class GuideView extends RelativeLayout
{
	private ViewPager viewPager;

	List pages = new ArrayList();
	LinearLayout indicatorLayout;
	float rotationAngle;
	int topMargin;
	private RelativeLayout lastPage;
	private ViewPager.OnPageChangeListener pageChangeListener = new GuidePageChangeListener(this);

	private float pageWidth;
	OnToggleListener enterListener;

	boolean actionFlag = false;

	int currentIndex = 0;

	public GuideView(Context context)
	{
		super(context);
		initViews();
	}

	public GuideView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initSizes();
		initViews();
	}

	public boolean getActionFlag()
	{
		return actionFlag;
	}

	@SuppressLint("InflateParams")
	private void initViews()
	{
		setBackgroundResource(R.drawable.loading);
		LayoutInflater.from(getContext()).inflate(R.layout.guide, this);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// A negative margin of half of getScreenSize()[0] makes neighbouring pages overlap; with
		// 720 there, the margin is -360.
		viewPager.setPageMargin(-DeviceUtils.getScreenSize()[0] / 2);
		// A limit of 4 keeps every one of the four pages attached while paging.
		viewPager.setOffscreenPageLimit(4);
		lastPage = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.guide_last,
				null);
		TextView enterBtn = (TextView) lastPage.findViewById(R.id.tv_guide_become_beluo);
		enterBtn.setOnClickListener(new GuideClickListener(this));
		int bgs[] =
		{ R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3,
				R.drawable.guide_4 };
		for (int i = 0; i < bgs.length; i++)
		{
			ImageView view = new ImageView(getContext());
			view.setImageResource(bgs[i]);
			// The last slot takes lastPage instead of the image view built for it.
			if (i < bgs.length - 1)
				pages.add(view);
			else
				pages.add(lastPage);
		}
		viewPager.setPageTransformer(true, new GuidePageTransformer(this));
		viewPager.setAdapter(new GuidePagerAdapter(this));

		indicatorLayout = (LinearLayout) findViewById(R.id.ll_indicator);

		// Dots are 15 px squares with 5 px margins, in raw pixels rather than dp, with one dot per
		// page.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
		params.setMargins(5, 5, 5, 5);
		for (int i = 0; i < bgs.length; i++)
		{
			TextView view = new TextView(getContext());
			view.setLayoutParams(params);
			view.setEnabled(false);
			view.setBackgroundResource(R.drawable.indicator_normal);
			indicatorLayout.addView(view);
		}
		indicatorLayout.getChildAt(0).setEnabled(true);

		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	private void initSizes()
	{
		// With getScreenSize() giving 640 and 1136: pageWidth = 1136*712/1136 = 712 and topMargin
		// = 332. rotationAngle = 640/712*180/3.14 ≈ 51.5, a ratio scaled by 180/3.14 as from
		// radians to degrees.
		pageWidth = DeviceUtils.getScreenSize()[1] * 712 / 1136;
		topMargin = DeviceUtils.getScreenSize()[1] * 332 / 1136;
		rotationAngle = DeviceUtils.getScreenSize()[0] / pageWidth * 180 / 3.14f;
	}

	public void setActionFlag(boolean actionFlag)
	{
		this.actionFlag = actionFlag;
	}

	public void setOnEnterClickedListener(OnToggleListener enterListener)
	{
		this.enterListener = enterListener;
	}
}
