/*
 * Keeps GuideView's indicator dots in step with the pager, so the selected page's indicator is
 * enabled and currentIndex records that page.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final GuideView guideView;

	GuidePageChangeListener(GuideView guideView) {
		this.guideView = guideView;
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The old indicator is disabled before the new one is enabled, so selecting the current
		// page again leaves it enabled.
		guideView.indicatorLayout.getChildAt(guideView.currentIndex).setEnabled(false);
		guideView.indicatorLayout.getChildAt(position).setEnabled(true);
		guideView.currentIndex = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
