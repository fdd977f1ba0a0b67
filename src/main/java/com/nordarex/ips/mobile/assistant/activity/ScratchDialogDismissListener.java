/*
 * Click listener that dismisses the Dialog given to its constructor, whichever view it is attached
 * to; the ScratchActivity reference is stored but not read.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.app.Dialog;
import android.view.View;

class ScratchDialogDismissListener
    implements android.view.View.OnClickListener
{

    ScratchDialogDismissListener(ScratchActivity scratchactivity, Dialog dialogToDismiss)
    {
        activity = scratchactivity;
        dialog = dialogToDismiss;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }

    final ScratchActivity activity;
    final Dialog dialog;
}
