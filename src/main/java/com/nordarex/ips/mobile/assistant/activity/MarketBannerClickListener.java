/*
 * Carries out a banner's action when it is tapped. The banner is looked up by the pager position
 * fixed at construction, so positions in bannerViews and recommends must line up.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.Intent;
import android.view.View;

import com.nordarex.ips.mobile.assistant.model.Range;

/**
 * A banner of the mall: rec_type 3 opens the shop rec_target, rec_type 4 shows the feature
 * rec_target; any other type only shows the image.
 */
class MarketBannerClickListener implements View.OnClickListener {

    final MarketActivity activity;
    final int position;

    MarketBannerClickListener(MarketActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Range banner = (Range) activity.recommends.get(position);
        // The Range holds the banner's type in getMin and its target id in getMax.
        switch (banner.getMin()) {
            case 3:
                Intent intent = new Intent(activity, ShopActivity_.class);
                intent.putExtra("market", activity.market);
                intent.putExtra("extra_shop_id", banner.getMax());
                activity.startActivity(intent);
                break;
            case 4:
                // The tab handler is reused, so the list switches to that feature as if its tab
                // had been tapped; indexOfFeature turns the feature id into the tab position.
                activity.sectionListener.onItemClick(v, activity.indexOfFeature(banner.getMax()));
                break;
            default:
                break;
        }
    }
}
