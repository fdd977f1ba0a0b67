/*
 * Forwards any click on its view to MainActivityE_.toggleCityChooser, ignoring which view was
 * clicked.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class MainSecondClickListener implements View.OnClickListener {
    MainSecondClickListener(MainActivityE_ mainactivitye_) {
        mainActivity = mainactivitye_;
    }

    @Override
    public void onClick(View v) {
        mainActivity.toggleCityChooser();
    }

    final MainActivityE_ mainActivity;
}
