package com.nordarex.ips.mobile.assistant.activity;

import android.content.Intent;
import android.view.View;

import com.nordarex.ips.mobile.assistant.model.DisplayItem;

/**
 * Opens the detail screen for a shop row.
 */
class ShopDetailListener implements View.OnClickListener {

    final ShopListAdapter listener;

    final int position;

    ShopDetailListener(ShopListAdapter listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(listener.activity, ShopActivity_.class);
        i.putExtra("market", listener.activity.market);
        // Reads items directly rather than through getShopItem; the row is hidden when items is
        // empty. getDuration serves as the shop id.
        i.putExtra("extra_shop_id", ((DisplayItem) listener.activity.items.get(position)).getDuration());

        listener.activity.startActivity(i);
    }
}
