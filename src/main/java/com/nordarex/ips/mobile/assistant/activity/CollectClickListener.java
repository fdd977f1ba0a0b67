/*
 * Click handler for a search-result collect button: it asks MarketActivity to flip the collected
 * state of the item at its fixed position, passing the item's getDuration value.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class CollectClickListener implements View.OnClickListener {

    final ActivityListAdapter adapter;
    final int position;

    CollectClickListener(ActivityListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.toggleShopCollection(!adapter.getShopItem(position).isVisible(),
                adapter.getShopItem(position).getDuration());
        // Written after the toggle call, so toggleShopCollection still sees the previous
        // selectedIndex.
        adapter.activity.selectedIndex = position;
    }
}
