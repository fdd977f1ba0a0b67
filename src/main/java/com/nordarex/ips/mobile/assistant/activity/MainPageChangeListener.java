/*
 * Keeps the page indicator dots of MainActivityE in step with the selected ViewPager page; scroll
 * callbacks are ignored.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.R;
import android.support.v4.view.ViewPager;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    MainPageChangeListener(MainActivityE mainactivitye) {
        mainActivity = mainactivitye;
    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public void onPageSelected(int state) {
        int i = 0;
        // Each pass marks the selected dot and resets dot i unless it is the selected one. With 3
        // dots and page 1, dots 0 and 2 end normal and dot 1 selected; state must be below the dot
        // count.
        for (; i < mainActivity.pageDots.length; i++) {
            mainActivity.pageDots[state].setBackgroundResource(R.drawable.bg_circle_select);
            if (state != i)
                mainActivity.pageDots[i].setBackgroundResource(R.drawable.bg_circle_normal);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    final MainActivityE mainActivity;
}
