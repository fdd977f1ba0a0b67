/*
 * Handles the reply to an uncollect request. On an OK response it shows the cancel-collect toast,
 * clears the item's visible flag and returns the last tapped label to the red collect state. Any
 * other response shows the server-error string.
 */
package com.nordarex.ips.mobile.assistant.adapter;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.request.ResponseListener;
import com.nordarex.ips.mobile.assistant.resource.ScreenshotUtils;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;
import com.nordarex.ips.mobile.assistant.model.DisplayItem;

class CollectRemoveCallback implements ResponseListener {
    final ShopAdapter shopAdapter;
    final int position;

    CollectRemoveCallback(ShopAdapter shopAdapter, int position) {
        this.shopAdapter = shopAdapter;
        this.position = position;
    }

    @Override
    public void onResponse(String response, int error, ApiRequest request) {
        if (ScreenshotUtils.isResponseOk(response)) {
            UpdateDialogUtils.showToastById(shopAdapter.context, R.string.cancel_collect);
            // Visible false makes the next bindView show the collect option for this item again.
            DisplayItem Shop = (DisplayItem) shopAdapter.shops.get(position);
            Shop.setVisible(false);
            shopAdapter.showCollectLabel(true);
        } else {
            UpdateDialogUtils.showToastById(shopAdapter.context, R.string.server_error);
        }
    }
}
