/*
 * Drives PagerSlidingTabStrip from ViewPager events: it stores the selected position, scroll
 * position and offset on the strip, keeps the tab row scrolled along with the page, and after its
 * own handling forwards each event to the strip's optional delegate.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    final PagerSlidingTabStrip strip;

    TabPageChangeListener(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }

    @Override
    public void onPageSelected(int position) {
        strip.selectedPosition = position;
        strip.updateTabStyles();
        if (strip.delegate != null) {
            strip.delegate.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        strip.currentPosition = position;
        strip.positionOffset = positionOffset;
        // The tab row scrolls by the swipe fraction of the current tab's width, so offset 0.5 on a
        // 200 px tab scrolls 100 px past that tab.
        strip.scrollToChild(position, (int) (positionOffset * strip.tabsContainer.getChildAt(position).getWidth()));
        strip.invalidate();
        if (strip.delegate != null) {
            strip.delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 0: scrolling has stopped
        if (state == 0) {
            strip.scrollToChild(strip.pager.getCurrentItem(), 0);
        }
        if (strip.delegate != null) {
            strip.delegate.onPageScrollStateChanged(state);
        }
    }
}
