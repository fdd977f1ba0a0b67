package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nordarex.ips.mobile.assistant.model.DisplayItem;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
    SearchResultItemClickListener(MapActivity mapactivity) {
        activity = mapactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // XListView reports positions in the result list itself. The shop id is stored as the
        // item's duration.
        DisplayItem item = (DisplayItem) activity.searchResults.get(i);
        activity.openShop(activity.mallId, item.getDuration());
    }

    final MapActivity activity;
}
