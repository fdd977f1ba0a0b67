/*
 * Opens GiftActivity for the clicked gift, passing the gift's code as the "couponid" extra. It
 * starts the activity from the adapter's context.
 */
package com.nordarex.ips.mobile.assistant.adapter;

import android.content.Intent;
import android.view.View;

import com.nordarex.ips.mobile.assistant.activity.GiftActivity;
import com.nordarex.ips.mobile.assistant.model.TipInfo;

class GiftClickListener implements View.OnClickListener {
    final TipInfo gift;
    final GiftAdapter adapter;

    GiftClickListener(GiftAdapter adapter, TipInfo gift) {
        this.adapter = adapter;
        this.gift = gift;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, GiftActivity.class);
        intent.putExtra("couponid", this.gift.getCode());
        adapter.context.startActivity(intent);
    }
}
