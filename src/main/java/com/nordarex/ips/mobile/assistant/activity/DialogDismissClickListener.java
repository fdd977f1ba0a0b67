/*
 * Click handler that closes the dialog given at construction; the GiftActivity reference is stored
 * but the click itself does not use it.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    DialogDismissClickListener(GiftActivity giftactivity, Dialog dialog1) {
        giftActivity = giftactivity;
        dialog = dialog1;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    final GiftActivity giftActivity;
    final Dialog dialog;
}
