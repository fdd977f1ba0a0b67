/*
 * Dismisses the floor dialog from a button inside it; each listener closes only the dialog passed
 * to its constructor.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.app.Dialog;
import android.view.View;

class FloorDialogCloseListener implements View.OnClickListener {
    FloorDialogCloseListener(MapActivity mapactivity, Dialog dialog1) {
        activity = mapactivity;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    final MapActivity activity;
    final Dialog dialog;
}
