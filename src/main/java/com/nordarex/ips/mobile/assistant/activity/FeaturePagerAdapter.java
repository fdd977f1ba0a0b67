/*
 * Supplies a ViewPager with the views in activity.bannerViews, one page per entry. instantiateItem
 * adds the stored view to the container and returns that view as the page key, and destroyItem
 * removes it again. isViewFromObject matches by identity, so the list must keep the same view
 * objects while the pager shows them.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;
import android.view.ViewGroup;

/**
 * Pages the mall's banner images (activity.bannerViews); a tap on one opens what its banner names.
 */
class FeaturePagerAdapter extends android.support.v4.view.PagerAdapter {

    final MarketActivity activity;

    FeaturePagerAdapter(MarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) activity.bannerViews.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return activity.bannerViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = (View) activity.bannerViews.get(position);
        // A new listener is bound to the position each time the page is created;
        // MarketBannerClickListener uses that position to index activity.recommends.
        view.setOnClickListener(new MarketBannerClickListener(activity, position));
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
