/*
 * Share-option handler. It dismisses the share dialog first, then calls submitRequest with the
 * shared pair of fixed strings and target code 4. It differs from its sibling listeners only in
 * this code.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.app.Dialog;
import android.view.View;

class TaskDetailShareQzoneListener
    implements View.OnClickListener
{

    final Dialog dialog;
    final TaskDetailActivity taskDetailActivity;

    TaskDetailShareQzoneListener(TaskDetailActivity taskdetailactivity, Dialog dialog1)
    {
        taskDetailActivity = taskdetailactivity;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
        taskDetailActivity.submitRequest("\u8FD9\u4E2A\u5E94\u7528\u5F88\u68D2\u5FEB\u6765\u8BD5\u8BD5\u5427", "\u793A\u4F8B\u5E94\u7528-\u89E3\u5546\u573A\u54C1\u724C\u6298\u6263\u4FE1\u606F\u7684\u79D8\u5BC6", 4);
    }
}
