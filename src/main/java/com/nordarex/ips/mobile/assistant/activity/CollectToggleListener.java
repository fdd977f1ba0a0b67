/*
 * Collect-button handler for ShopListAdapter rows: it flips the collected state of the item at its
 * bound position through MarketActivity, passing getDuration.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class CollectToggleListener implements View.OnClickListener {

    final ShopListAdapter adapter;
    final int position;

    CollectToggleListener(ShopListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.toggleShopCollection(!adapter.getShopItem(position).isVisible(),
                adapter.getShopItem(position).getDuration());
        // Set only after toggleShopCollection has returned, so that call still sees the old index.
        adapter.activity.selectedIndex = position;
    }
}
