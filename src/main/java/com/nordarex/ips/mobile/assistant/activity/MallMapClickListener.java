/*
 * Opens ChoiceMapActivity for one search result mall, passing the search's cityId, action 1 and
 * the mall id.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.Intent;
import android.view.View;

import com.nordarex.ips.mobile.assistant.model.Detail;

class MallMapClickListener implements View.OnClickListener {
    MallMapClickListener(FindResultAdapter findresultadapter, Detail detail) {
        adapter = findresultadapter;
        mall = detail;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.findActivity, ChoiceMapActivity.class);
        intent.putExtra("city_id", adapter.findActivity.cityId);
        intent.putExtra("action", 1);
        // The mall id is taken from the Detail's status value, not from a separate id field.
        intent.putExtra("mall_id", mall.getStatus());
        adapter.findActivity.startActivity(intent);
    }

    final FindResultAdapter adapter;
    final Detail mall;
}
