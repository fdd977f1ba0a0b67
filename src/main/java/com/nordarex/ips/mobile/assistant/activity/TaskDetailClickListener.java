/*
 * Click handler that opens TaskDetailActivity's share dialog through showShareDialog, whichever
 * view was clicked.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class TaskDetailClickListener implements View.OnClickListener
{

    final TaskDetailActivity taskDetailActivity;

    TaskDetailClickListener(TaskDetailActivity taskdetailactivity)
    {
        taskDetailActivity = taskdetailactivity;
    }

    public void onClick(View view)
    {
        taskDetailActivity.showShareDialog();
    }
}
