/*
 * Shows the FindActivity search history as rows of plain text, backed by the list given to
 * BaseListAdapter.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.nordarex.ips.mobile.assistant.adapter.BaseListAdapter;

import java.util.List;

class FindHistoryAdapter extends BaseListAdapter
{

    public FindHistoryAdapter(FindActivity findactivity, List list)
    {
    	super(list);
        activity = findactivity;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // A fresh row is inflated on every call and the recycled view is ignored; each entry must
        // be a CharSequence or the cast throws ClassCastException.
        View view1 = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.item_history_view, viewgroup, false);
        ((TextView)view1.findViewById(R.id.item_text)).setText((CharSequence)items.get(i));
        return view1;
    }

    final FindActivity activity;
}
