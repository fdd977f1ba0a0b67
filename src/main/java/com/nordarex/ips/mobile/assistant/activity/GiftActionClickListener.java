/*
 * Click handler that passes the string captured at construction to GiftActivity.showImageDialog,
 * so one instance is needed per distinct string.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class GiftActionClickListener implements View.OnClickListener {
    GiftActionClickListener(GiftActivity giftactivity, String s) {
        giftActivity = giftactivity;
        text = s;
    }

    @Override
    public void onClick(View v) {
        giftActivity.showImageDialog(text);
    }

    final GiftActivity giftActivity;
    final String text;
}
