/*
 * Click handler that cancels its dialog; unlike dismiss, cancel also runs any cancel listener set
 * on that dialog before it closes.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {

    final MoreActivity activity;

    final Dialog dialog;

    DialogCancelListener(MoreActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }

}
