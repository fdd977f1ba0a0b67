/*
 * Close-button handler that finishes MarketInfoAct; it acts the same as MarketInfoBackListener.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class MarketInfoCloseListener implements View.OnClickListener {

    final MarketInfoAct activity;

    MarketInfoCloseListener(MarketInfoAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
