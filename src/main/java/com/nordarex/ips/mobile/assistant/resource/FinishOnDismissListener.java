/*
 * Finishes the activity behind a progress dialog once that dialog is dismissed, but only when the
 * flag given at construction is true.
 */
package com.nordarex.ips.mobile.assistant.resource;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final boolean canceledOnTouchOutside;
    final Context context;

    FinishOnDismissListener(boolean canceledOnTouchOutside,
                            Context context) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.context = context;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (canceledOnTouchOutside) {
            // The cast needs the context to be an Activity; any other Context throws
            // ClassCastException when the flag is true.
            Activity activity = (Activity) context;
            activity.finish();
        }
    }

}
