package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;
import android.view.ViewGroup;

/**
 * Pages the mall's banner images (activity.bannerViews); a tap on one opens what its banner names.
 */
class FeaturePagerAdapter extends android.support.v4.view.ae {

    final MarketActivity activity;

    FeaturePagerAdapter(MarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        container.removeView((View) activity.bannerViews.get(position));
    }

    @Override
    public void a(View container) {
    }

    @Override
    public int b() {
        return activity.bannerViews.size();
    }

    @Override
    public Object a(ViewGroup container, int position) {
        View view = (View) activity.bannerViews.get(position);
        view.setOnClickListener(new MarketBannerClickListener(activity, position));
        container.addView(view);
        return view;
    }

    @Override
    public boolean a(View view, Object object) {
        return view == object;
    }
}
