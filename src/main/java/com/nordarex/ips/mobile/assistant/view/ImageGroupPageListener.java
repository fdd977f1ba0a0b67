/*
 * Keeps the ImageGroup indicator dots in step with the pager: each page selection stores the page
 * in the static currentSelected, disables every dot, then enables one.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.support.v4.view.ViewPager;

class ImageGroupPageListener implements ViewPager.OnPageChangeListener {

    final ImageGroup group;

    ImageGroupPageListener(ImageGroup group) {
        this.group = group;
    }

    @Override
    public void onPageSelected(int position) {
        ImageGroup.currentSelected = position;
        resetIndicators();
        // The modulo wraps page numbers onto the dots, so page 5 with 3 dots enables dot 2.
        group.indicatorLayout.getChildAt(position % group.indicatorLayout.getChildCount()).setEnabled(true);
    }

    @Override
    public void onPageScrolled(int position, float rate, int offset) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void resetIndicators() {
        for (int i = 0; i < group.indicatorLayout.getChildCount(); i++) {
            group.indicatorLayout.getChildAt(i).setEnabled(false);
        }
    }
}
