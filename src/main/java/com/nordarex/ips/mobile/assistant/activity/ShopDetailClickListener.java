/*
 * Hands the mall being shown and the shop id given at construction to openShop when the shop
 * detail is tapped.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class ShopDetailClickListener implements View.OnClickListener {
    ShopDetailClickListener(MapActivity mapactivity, String s) {
        activity = mapactivity;
        shopId = s;
    }

    @Override
    public void onClick(View view) {
        // shopId is the shop_id of the get_shop_by_bird_id reply.
        activity.openShop(activity.mallId, Integer.parseInt(shopId));
    }

    final MapActivity activity;
    /**
     * The string must hold a decimal integer, or parseInt throws NumberFormatException when the
     * view is tapped.
     */
    final String shopId;
}
