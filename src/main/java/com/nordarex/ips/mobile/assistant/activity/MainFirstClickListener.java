/*
 * Forwards any click on its view to MainActivityE_.openUserMessage, ignoring which view was
 * clicked.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class MainFirstClickListener implements View.OnClickListener {
    MainFirstClickListener(MainActivityE_ mainactivitye_) {
        mainActivity = mainactivitye_;
    }

    @Override
    public void onClick(View v) {
        mainActivity.openUserMessage();
    }

    final MainActivityE_ mainActivity;
}
