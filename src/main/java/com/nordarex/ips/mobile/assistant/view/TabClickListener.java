/*
 * Click listener bound to one tab position; a tap moves the strip's ViewPager to that page.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final PagerSlidingTabStrip strip;

    final int position;

    TabClickListener(PagerSlidingTabStrip strip, int position) {
        this.strip = strip;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        strip.pager.setCurrentItem(position);
    }
}
