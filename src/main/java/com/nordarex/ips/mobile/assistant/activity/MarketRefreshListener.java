/*
 * Pull-list callbacks for MarketActivity: refresh does nothing, and load-more fetches the next
 * page of whichever list is on screen.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListViewListener;

class MarketRefreshListener implements XListViewListener {

    final MarketActivity activity;

    MarketRefreshListener(MarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // The sticky shop list pages per feature: pageByFeature must hold the current feature's
        // page, otherwise a failure toast is shown.
        if(activity.stickyList.getVisibility() == View.VISIBLE) {
            if(activity.pageByFeature.containsKey(activity.currentFeatureId)) {
                activity.loadGroomList(activity.currentFeatureId, (Integer) activity.pageByFeature.get(activity.currentFeatureId), activity.mallId);
            } else {
                activity.showToast(R.string.loading_more_data_failed);
            }
            // Reached after either the load call or the toast, so the sticky list's footer always
            // leaves the loading state here.
            activity.stickyList.stopLoadMore();
        } else {
            // The search list pages with the activity's page counter rather than a per-feature
            // page.
            activity.searchItems(MarketActivity.defaultText, activity.mallId, activity.page);
        }
    }
}
