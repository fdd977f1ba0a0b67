/*
 * Reacts only to page selection; both scroll callbacks are empty.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.support.v4.view.ViewPager;

import com.nordarex.ips.mobile.assistant.R;

/**
 * Moves the selected dot under the mall's banners to the page shown.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    final MarketActivity activity;

    PageChangeListener(MarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Dot i stands for page i and every dot is repainted, so exactly one dot is selected: with
        // three dots and page 1, dot 1 gets the selected drawable and dots 0 and 2 the plain one.
        for (int i = 0; i < activity.dotViews.length; i++) {
            if (i == position) {
                activity.dotViews[i].setBackgroundResource(R.drawable.page_indicator_selected);
            } else {
                activity.dotViews[i].setBackgroundResource(R.drawable.page_indicator);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
