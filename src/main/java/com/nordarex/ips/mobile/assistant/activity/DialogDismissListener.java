/*
 * Click handler that dismisses its dialog; dismiss closes it without running a cancel listener,
 * though any dismiss listener still runs.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final MoreActivity activity;

    final Dialog dialog;

    DialogDismissListener(MoreActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
