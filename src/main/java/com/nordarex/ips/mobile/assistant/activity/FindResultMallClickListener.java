/*
 * Opens MarketActivity for one search result record, building a MallInfo whose id comes from the
 * record's total and whose name comes from its key.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.Intent;
import android.view.View;

import com.nordarex.ips.mobile.assistant.model.MallInfo;
import com.nordarex.ips.mobile.assistant.model.Record;

class FindResultMallClickListener implements View.OnClickListener {
    FindResultMallClickListener(FindResultAdapter findresultadapter, Record record) {
        adapter = findresultadapter;
        item = record;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.findActivity, MarketActivity.class);

        MallInfo mallInfo = new MallInfo();
        mallInfo.setMallId(item.getTotal());
        mallInfo.setMallName(item.getKey());
        // MallInfo is passed as an extra under "market", so it must be a type that putExtra
        // accepts.
        intent.putExtra("market", mallInfo);

        adapter.findActivity.startActivity(intent);
    }

    final FindResultAdapter adapter;
    final Record item;
}
