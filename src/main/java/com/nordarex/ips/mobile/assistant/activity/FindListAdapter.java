package com.nordarex.ips.mobile.assistant.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.nordarex.ips.mobile.assistant.adapter.BaseListAdapter;

import java.util.List;

class FindListAdapter extends BaseListAdapter
{

    public FindListAdapter(FindActivity findactivity, List list)
    {
    	super(list);
        activity = findactivity;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        View view1 = LayoutInflater.from(viewgroup.getContext()).inflate(0x7f030046, viewgroup, false);
        ((TextView)view1.findViewById(0x7f070185)).setText((CharSequence)items.get(i));
        return view1;
    }

    final FindActivity activity;
}
