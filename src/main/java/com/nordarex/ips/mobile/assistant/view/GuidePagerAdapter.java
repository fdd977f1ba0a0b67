package com.nordarex.ips.mobile.assistant.view;

import android.support.v4.view.ae;
import android.view.View;
import android.view.ViewGroup;

class GuidePagerAdapter extends ae {
	final GuideView guideView;

	GuidePagerAdapter(GuideView guideView) {
		this.guideView = guideView;
	}

	@Override
	public Object a(ViewGroup container, int position) {
		View itemView = (View) guideView.pages.get(position);
		// Each page view takes its position as its id.
		itemView.setId(position);
		container.addView(itemView);
		return itemView;
	}

	@Override
	public void a(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean a(View view, Object object) {
		// The page objects are the views themselves, so identity comparison matches them.
		return view == object;
	}

	@Override
	public int b() {
		return guideView.pages.size();
	}
}
