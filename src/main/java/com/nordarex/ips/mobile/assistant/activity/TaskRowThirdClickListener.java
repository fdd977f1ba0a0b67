/*
 * Opens the detail of the third task in a grid row. It passes the 1-based number 3 + 3 * row and
 * the task at 2 + 3 * row, so row 2 gives 9 and task 8.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

import com.nordarex.ips.mobile.assistant.model.KeyValue;

class TaskRowThirdClickListener
    implements android.view.View.OnClickListener
{

    TaskRowThirdClickListener(TaskGridAdapter taskgridadapter, int i)
    {
        adapter = taskgridadapter;
        position = i;
    }

    @Override
    public void onClick(View view)
    {
        adapter.activity.openTaskDetail(3 + 3 * position, (KeyValue)adapter.items.get(2 + 3 * position));
    }

    final TaskGridAdapter adapter;
    final int position;
}
