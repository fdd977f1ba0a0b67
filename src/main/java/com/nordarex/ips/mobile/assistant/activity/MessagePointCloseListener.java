/*
 * Close-button handler that finishes MessagePointActivity, removing it from the back stack.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class MessagePointCloseListener implements View.OnClickListener {

    final MessagePointActivity activity;

    MessagePointCloseListener(MessagePointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
