package com.nordarex.ips.mobile.assistant.view;

import android.support.v4.view.ch;

class GuidePageChangeListener implements ch {
	final GuideView guideView;

	GuidePageChangeListener(GuideView guideView) {
		this.guideView = guideView;
	}

	@Override
	public void a(int position, float offset, int offsetPixels) {
	}

	@Override
	public void a(int position) {
		// Disables the old indicator child and enables the selected one. currentIndex must be a
		// valid child index.
		guideView.indicatorLayout.getChildAt(guideView.currentIndex).setEnabled(false);
		guideView.indicatorLayout.getChildAt(position).setEnabled(true);
		guideView.currentIndex = position;
	}

	@Override
	public void b(int state) {
	}
}
