/*
 * On click, shows the TipInfo dialog for the couponId that GiftActivity holds at click time rather
 * than at construction, so later changes to couponId are used.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

import com.nordarex.ips.mobile.assistant.model.TipInfo;

class GiftShareClickListener implements View.OnClickListener {
    GiftShareClickListener(GiftActivity giftactivity) {
        giftActivity = giftactivity;
    }

    @Override
    public void onClick(View v) {
        TipInfo.showDialog(giftActivity, giftActivity.couponId);
    }

    final GiftActivity giftActivity;
}
