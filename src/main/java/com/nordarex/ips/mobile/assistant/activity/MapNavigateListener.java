/*
 * Click handler that opens MapActivity for one shop row, passing the item's fid, its floor rank,
 * the current market and a flag asking the map to show the shop.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.Intent;
import android.view.View;

import com.nordarex.ips.mobile.assistant.model.Category;

class MapNavigateListener implements View.OnClickListener {

    final ShopListAdapter adapter;
    final Category market;
    final int position;

    MapNavigateListener(ShopListAdapter adapter, int position, Category market) {
        this.adapter = adapter;
        this.position = position;
        this.market = market;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(adapter.activity, MapActivity.class);
        // f_id carries the item's image URL field (the fid), and floor_id the floor id as a
        // string.
        i.putExtra("f_id", adapter.getShopItem(position).getImageUrl());
        // market comes from findFloorById in bindView and must be non-null here, since getRank is
        // called on it at click time.
        i.putExtra("floor_id", String.valueOf(market.getRank()));
        i.putExtra("mark", adapter.activity.market);
        i.putExtra("showshop", true);
        adapter.activity.startActivity(i);
    }
}
