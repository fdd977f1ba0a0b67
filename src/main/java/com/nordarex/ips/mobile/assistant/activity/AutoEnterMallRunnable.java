package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.R;

/**
 * Enters the mall of the nearest-mall dialog that MapLocationRunnable showed, when the dialog is
 * still open: the same as tapping its go button.
 */
class AutoEnterMallRunnable implements Runnable {
    AutoEnterMallRunnable(MapLocationRunnable maplocationrunnable) {
        parent = maplocationrunnable;
    }

    @Override
    public void run() {
        if (parent.activity.progressDialog != null && parent.activity.progressDialog.isShowing()) {
            parent.activity.progressDialog.findViewById(R.id.use_location_id).performClick();
        }
    }

    final MapLocationRunnable parent;
}
