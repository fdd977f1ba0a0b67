/*
 * Switches HomeActivityE to the tab index fixed at construction whenever its view is clicked; the
 * clicked view itself is ignored.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class HomeItemClickListener implements View.OnClickListener {
    HomeItemClickListener(HomeActivityE homeactivitye, int i) {
        homeActivity = homeactivitye;
        index = i;
    }

    @Override
    public void onClick(View v) {
        homeActivity.selectTab(index);
    }

    final HomeActivityE homeActivity;
    final int index;
}
