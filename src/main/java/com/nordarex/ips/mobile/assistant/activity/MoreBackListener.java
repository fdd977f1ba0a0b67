/*
 * Back-button handler that finishes MoreActivity so the previous screen shows again.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class MoreBackListener implements View.OnClickListener {

    final MoreActivity activity;

    MoreBackListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
