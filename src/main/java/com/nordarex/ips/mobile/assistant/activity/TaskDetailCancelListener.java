/*
 * Click handler that cancels the Dialog given at construction; unlike dismiss, cancel also fires
 * any cancel listener set on that dialog.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.app.Dialog;
import android.view.View;

class TaskDetailCancelListener
    implements View.OnClickListener
{

    final Dialog dialog;
    final TaskDetailActivity taskDetailActivity;

    TaskDetailCancelListener(TaskDetailActivity taskdetailactivity, Dialog dialog1)
    {
        taskDetailActivity = taskdetailactivity;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        dialog.cancel();
    }
}
