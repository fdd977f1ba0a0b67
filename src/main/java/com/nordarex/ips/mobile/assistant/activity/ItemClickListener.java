package com.nordarex.ips.mobile.assistant.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nordarex.ips.mobile.assistant.model.DisplayItem;

import java.util.List;

/**
 * A shop row of the feature list or of the search results: opens the shop. The lists report
 * positions in their data.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    final MarketActivity activity;

    ItemClickListener(MarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List list = activity.stickyList.getVisibility() == View.VISIBLE ? activity.items
                : activity.searchItems;
        Intent intent = new Intent(activity, ShopActivity_.class);
        intent.putExtra("market", activity.market);
        intent.putExtra("extra_shop_id", ((DisplayItem) list.get(position)).getDuration());
        activity.startActivity(intent);
    }
}
