/*
 * Routes a list item click to MainActivityE_.onCityItemClick with the row position; the view and
 * id arguments are ignored.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;
import android.widget.AdapterView;

class MainListItemClickListener implements AdapterView.OnItemClickListener {
    MainListItemClickListener(MainActivityE_ mainactivitye_) {
        mainActivity = mainactivitye_;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        mainActivity.onCityItemClick(position);
    }

    final MainActivityE_ mainActivity;
}
