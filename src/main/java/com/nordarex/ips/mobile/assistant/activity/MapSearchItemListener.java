package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

import com.nordarex.ips.mobile.assistant.view.OnSearchItemListener;

class MapSearchItemListener implements OnSearchItemListener {
    MapSearchItemListener(MapActivity mapactivity) {
        activity = mapactivity;
    }

    @Override
    public void onSearchItem(View view, String s) {
        // A new search starts at page 1; onLoadMore asks for the following pages of the same
        // keyword.
        activity.searchKeyword = s;
        activity.searchPage = 1;
        activity.searchShops(s, activity.mallId, activity.searchPage, 0);
    }

    final MapActivity activity;
}
