/*
 * Serves GuideView's prebuilt page views to a ViewPager. Each page is added to the container when
 * it is created and removed when destroyed, and the view itself is the key object.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class GuidePagerAdapter extends PagerAdapter {
	final GuideView guideView;

	GuidePagerAdapter(GuideView guideView) {
		this.guideView = guideView;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View itemView = (View) guideView.pages.get(position);
		// Each page view takes its position as its view id.
		itemView.setId(position);
		container.addView(itemView);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return guideView.pages.size();
	}
}
