/*
 * Opens the detail of the second task in a grid row. It passes the 1-based number 2 + 3 * row and
 * the task at 1 + 3 * row, so row 2 gives 8 and task 7.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

import com.nordarex.ips.mobile.assistant.model.KeyValue;

class TaskRowSecondClickListener
    implements android.view.View.OnClickListener
{

    TaskRowSecondClickListener(TaskGridAdapter taskgridadapter, int i)
    {
        adapter = taskgridadapter;
        position = i;
    }

    @Override
    public void onClick(View view)
    {
        adapter.activity.openTaskDetail(2 + 3 * position, (KeyValue)adapter.items.get(1 + 3 * position));
    }

    final TaskGridAdapter adapter;
    final int position;
}
