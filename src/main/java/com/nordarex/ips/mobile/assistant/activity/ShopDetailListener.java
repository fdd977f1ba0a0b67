package com.nordarex.ips.mobile.assistant.activity;

import android.content.Intent;
import android.view.View;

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
        i.putExtra("market", listener.activity.currentMarket);
        // Reads shops directly rather than through getShopItem; the row is hidden when shops is
        // empty. getDuration serves as the shop id.
        i.putExtra("extra_shop_id", listener.activity.shops.get(position).getDuration());

        listener.activity.startActivity(i);
    }
}
