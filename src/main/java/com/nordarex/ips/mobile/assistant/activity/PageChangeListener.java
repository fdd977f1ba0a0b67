package com.nordarex.ips.mobile.assistant.activity;

import android.support.v4.view.ch;

import com.nordarex.ips.mobile.assistant.R;

/**
 * Moves the selected dot under the mall's banners to the page shown.
 */
class PageChangeListener implements ch {

    final MarketActivity activity;

    PageChangeListener(MarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void a(int position) {
        for (int i = 0; i < activity.dotViews.length; i++) {
            if (i == position) {
                activity.dotViews[i].setBackgroundResource(R.drawable.page_indicator_selected);
            } else {
                activity.dotViews[i].setBackgroundResource(R.drawable.page_indicator);
            }
        }
    }

    @Override
    public void b(int state) {
    }
}
