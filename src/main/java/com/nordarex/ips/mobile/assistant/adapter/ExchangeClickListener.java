/*
 * Handles a click on an exchange button by opening TipInfo's dialog for the gift's code, using the
 * list's context.
 */
package com.nordarex.ips.mobile.assistant.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.nordarex.ips.mobile.assistant.model.TipInfo;

class ExchangeClickListener implements View.OnClickListener {
    final TipInfo gift;
    final ViewGroup parent;
    final ExchangeAdapter adapter;

    ExchangeClickListener(ExchangeAdapter adapter, ViewGroup parent, TipInfo gift) {
        this.adapter = adapter;
        this.parent = parent;
        this.gift = gift;
    }

    @Override
    public void onClick(View view) {
        TipInfo.showDialog(this.parent.getContext(), this.gift.getCode());
    }
}
