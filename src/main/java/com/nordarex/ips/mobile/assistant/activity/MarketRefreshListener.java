package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListViewListener;

/**
 * Load-more handler for the market screen's lists; pull-to-refresh is left empty.
 */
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
        if(activity.categoryListView.getVisibility() == View.VISIBLE) {
            // With no stored page for the current category, no request is made and a failure toast
            // shows instead.
            if(activity.categoryPages.containsKey(activity.currentCategory)) {
                activity.loadCategoryShops(activity.currentCategory, activity.categoryPages.get(activity.currentCategory), activity.pageSize);
            } else {
                activity.showToast(R.string.loading_more_data_failed);
            }
            // The footer spinner stops at once in this branch, whether or not a request started.
            activity.categoryListView.stopLoadMore();
        } else {
            // The shop list pages with the static shopPage counter rather than a per-category
            // page.
            activity.loadShops(MarketActivity.shopPage, activity.pageSize, activity.shopFilter);
        }
    }
}
