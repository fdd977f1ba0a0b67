/*
 * Click handler that dismisses the Dialog given at construction. The ChoiceMapActivity reference
 * is stored, but onClick never uses it.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.app.Dialog;
import android.view.View;

class ChoiceMapDismissListener
    implements View.OnClickListener
{

    final Dialog dialog;
    final ChoiceMapActivity choiceMapActivity;

    ChoiceMapDismissListener(ChoiceMapActivity choicemapactivity, Dialog dialog1)
    {
        choiceMapActivity = choicemapactivity;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
