/*
 * Handles the reply to a collect request sent by ShopAdapter.requestCollect. On an OK response it
 * shows a toast, sets the item at the saved position visible, and switches the last tapped label
 * to its grey cancel state. Any other response only shows a fixed toast.
 */
package com.nordarex.ips.mobile.assistant.adapter;

import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.request.ResponseListener;
import com.nordarex.ips.mobile.assistant.resource.ScreenshotUtils;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;
import com.nordarex.ips.mobile.assistant.model.DisplayItem;

class CollectAddCallback implements ResponseListener {
    final ShopAdapter shopAdapter;
    final int position;

    CollectAddCallback(ShopAdapter shopAdapter, int position) {
        this.shopAdapter = shopAdapter;
        this.position = position;
    }

    @Override
    public void onResponse(String response, int error, ApiRequest request) {

        if (ScreenshotUtils.isResponseOk(response)) {

            UpdateDialogUtils.showToast(this.shopAdapter.context, "收藏成功");
            // Position is the index at tap time, so the list must not be reordered while the
            // request runs.
            DisplayItem Shop = (DisplayItem) this.shopAdapter.shops.get(position);
            Shop.setVisible(true);
            this.shopAdapter.showCollectLabel(false);

        } else {
            UpdateDialogUtils.showToast(this.shopAdapter.context, "服务器繁忙..");
        }
    }
}
