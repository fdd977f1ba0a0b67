/*
 * Back-button handler that finishes MarketInfoAct, returning to the previous screen on the back
 * stack.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class MarketInfoBackListener implements View.OnClickListener {

    final MarketInfoAct activity;

    MarketInfoBackListener(MarketInfoAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();

    }

}
