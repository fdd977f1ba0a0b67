/*
 * Dialog button handler that finishes HomeActivityE for whichever button was pressed, since the
 * which argument is ignored.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
    FinishDialogListener(HomeActivityE homeactivitye) {
        homeActivity = homeactivitye;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        homeActivity.finish();
    }

    final HomeActivityE homeActivity;
}
