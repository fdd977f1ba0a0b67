/*
 * Dialog button handler for the old map activity that closes the whole activity, whichever button
 * was pressed.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.DialogInterface;

class ChoiceMapOldDialogListener implements DialogInterface.OnClickListener {
    final ChoiceMapActivityOld activity;
    ChoiceMapOldDialogListener(ChoiceMapActivityOld act){
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity. finish();
    }
}
