package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

import com.nordarex.ips.mobile.assistant.view.OnSearchItemListener;

/**
 * Searches the mall's shops for a keyword (a history row of the search window, or the search
 * view's text). A new keyword starts again at page 1; load-more reads it back from defaultText.
 */
class SearchListener implements OnSearchItemListener {

    final MarketActivity activity;

    SearchListener(MarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchItem(View view, String text) {
        MarketActivity.defaultText = text;
        activity.page = 1;
        activity.searchItems(text, activity.mallId, activity.page);
    }
}
