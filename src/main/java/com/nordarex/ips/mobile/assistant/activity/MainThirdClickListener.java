/*
 * Forwards any click on its view to MainActivityE_.hideGuide, ignoring which view was clicked.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class MainThirdClickListener implements View.OnClickListener {
    MainThirdClickListener(MainActivityE_ mainactivitye_) {
        mainActivity = mainactivitye_;
    }

    @Override
    public void onClick(View v) {
        mainActivity.hideGuide();
    }

    final MainActivityE_ mainActivity;
}
