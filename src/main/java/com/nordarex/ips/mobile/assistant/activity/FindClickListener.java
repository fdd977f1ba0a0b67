/*
 * Forwards any click on its view to onScanClick of the FindActivity_ instance passed to the
 * constructor.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class FindClickListener implements View.OnClickListener {
    FindClickListener(FindActivity_ findactivity_) {
        findActivity = findactivity_;
    }

    @Override
    public void onClick(View v) {
        findActivity.onScanClick();
    }

    final FindActivity_ findActivity;
}
