/*
 * Lays out MyTaskActivity's task list as rows of three cells. getCount turns the task count into a
 * row count, and getView fills a row's cells from items starting at row times three. Each cell
 * gets a TaskRow click listener that maps its row and column back to a task. A null list shows no
 * rows.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.model.KeyValue;

import java.util.ArrayList;
import java.util.List;

public class TaskGridAdapter extends BaseAdapter {
    final MyTaskActivity activity;
    List items;

    public TaskGridAdapter(MyTaskActivity myTaskActivity, List list) {
        activity = myTaskActivity;
        items = list;
    }

    @Override
    public int getCount() {
        // Rounds up: 7 tasks give (3 + 7 - 1) / 3 = 3 rows, the last holding one task.
        if (items == null)
            return 0;
        else
            return (3 + items.size() - 1) / 3;
    }

    @Override
    public Object getItem(int i) {
        // No per-row object is returned; the cells and their listeners read items directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        View itemView;
        if (view == null)
            itemView = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.item_mytask, viewgroup, false);
        else
            itemView = view;
        ImageView separatorView = (ImageView)itemView.findViewById(R.id.wave);
        // The row at (2 + size) / 3 - 1 is the last one, and only that row hides the wave
        // separator; with 7 tasks it is row 2.
        if (i == -1 + (2 + items.size()) / 3)
            separatorView.setVisibility(View.GONE);
        else
            separatorView.setVisibility(View.VISIBLE);
        ArrayList cells = new ArrayList();
        View firstCell = itemView.findViewById(R.id.mytask_frist);
        View secondCell = itemView.findViewById(R.id.mytask_second);
        View thirdCell = itemView.findViewById(R.id.mytask_third);
        cells.add(firstCell);
        cells.add(secondCell);
        cells.add(thirdCell);
        // Every cell starts hidden and is shown only once a task fills it, so cells past the end
        // of the list stay hidden when the lookup below throws.
        firstCell.setVisibility(View.GONE);
        secondCell.setVisibility(View.GONE);
        thirdCell.setVisibility(View.GONE);
        try {
            for (int j = 0; j < cells.size(); j++) {
                // Row i holds tasks i*3, i*3+1 and i*3+2, so for row 2 the first cell reads task
                // 6.
                KeyValue keyvalue = (KeyValue)items.get(j + i * 3);
                View cell = (View)cells.get(j);
                cell.setVisibility(View.VISIBLE);
                ImageView iconView = (ImageView)cell.findViewById(R.id.img1);
                TextView textview = (TextView)cell.findViewById(R.id.tv1);
                textview.setText(keyvalue.getKey());
                activity.bindTaskView(cell, keyvalue);
            }

        }
        // the last row may hold fewer than three tasks
        catch (IndexOutOfBoundsException ignored) { }
        firstCell.setOnClickListener(new TaskRowFirstClickListener(this, i));
        secondCell.setOnClickListener(new TaskRowSecondClickListener(this, i));
        thirdCell.setOnClickListener(new TaskRowThirdClickListener(this, i));
        return itemView;
    }
}
