/*
 * Click handler for a shop row's collect label that picks the request from the label's current
 * text. It stores the row's label in the adapter so the callbacks can restyle it later. It sends
 * the item's getDuration() value as the shop id.
 */
package com.nordarex.ips.mobile.assistant.adapter;

import android.view.View;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.model.DisplayItem;

class CollectClickListener implements View.OnClickListener {
    final ShopAdapter shopAdapter;
    final View itemView;
    final int position;

    CollectClickListener(ShopAdapter shopAdapter, View itemView, int position) {
        this.shopAdapter = shopAdapter;
        this.itemView = itemView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Must run before the request so that the callback's showCollectLabel restyles this row's
        // label.
        shopAdapter.collectLabel = (TextView) itemView.findViewById(R.id.collect_label);
        String collectStr = shopAdapter.collectLabel.getText().toString();
        String docollect = shopAdapter.context.getString(R.string.do_collect);

        // Any other label text leaves the click without effect.
        DisplayItem shop = (DisplayItem) shopAdapter.shops.get(position);
        if (docollect.equals(collectStr)) {
            shopAdapter.requestCollect(true, String.valueOf(shop.getDuration()), position);
        } else if ("取消\n收藏".equals(collectStr)) {
            shopAdapter.requestCollect(false, String.valueOf(shop.getDuration()), position);
        }
    }
}
