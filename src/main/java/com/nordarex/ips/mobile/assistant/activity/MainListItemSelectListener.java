/*
 * Handles item clicks rather than selection: it passes the clicked row position to
 * MainActivityE_.onRecommendClick and ignores the view and id.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;
import android.widget.AdapterView;

class MainListItemSelectListener implements AdapterView.OnItemClickListener {
    MainListItemSelectListener(MainActivityE_ mainactivitye_) {
        mainActivity = mainactivitye_;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        mainActivity.onRecommendClick(position);
    }

    final MainActivityE_ mainActivity;
}
