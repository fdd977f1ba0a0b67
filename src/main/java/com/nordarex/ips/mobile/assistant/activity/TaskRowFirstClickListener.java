/*
 * Opens the detail of the first task in a grid row. It passes the 1-based number 1 + 3 * row and
 * the task at 3 * row, so row 2 gives 7 and task 6.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

import com.nordarex.ips.mobile.assistant.model.KeyValue;

class TaskRowFirstClickListener
    implements android.view.View.OnClickListener
{

    TaskRowFirstClickListener(TaskGridAdapter taskgridadapter, int i)
    {
        adapter = taskgridadapter;
        position = i;
    }

    @Override
    public void onClick(View view)
    {
        adapter.activity.openTaskDetail(1 + 3 * position, (KeyValue)adapter.items.get(3 * position));
    }

    final TaskGridAdapter adapter;
    final int position;
}
