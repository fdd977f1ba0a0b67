package com.nordarex.ips.mobile.assistant.adapter;

import android.view.View;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;

/**
 * Decides between collect and cancel from the label text currently shown in the clicked row.
 */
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
        // Stored on the adapter so the reply callback updates the label of this row.
        shopAdapter.collectLabel = (TextView) itemView.findViewById(R.id.collect_label);
        String collectStr = shopAdapter.collectLabel.getText().toString();
        String docollect = shopAdapter.context.getString(R.string.do_collect);

        // Any other label text leaves the click without effect. shopAdapter.shop is the item bound
        // most recently.
        if (docollect.equals(collectStr)) {
            shopAdapter.requestCollect(true, String.valueOf(shopAdapter.shop.getDuration()), position);
        } else if ("取消\n收藏".equals(collectStr)) {
            shopAdapter.requestCollect(false, String.valueOf(shopAdapter.shop.getDuration()), position);
        }
    }
}
