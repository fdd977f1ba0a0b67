/*
 * Grid adapter that shows each string in its list as a plain TextView created in code rather than
 * inflated from a layout.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import com.nordarex.ips.mobile.assistant.adapter.BaseListAdapter;

class ShopFilmTimeAdapter extends BaseListAdapter
{

    public ShopFilmTimeAdapter(List list)
    {
        super(list);
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // Items must be Strings; any other type fails this cast.
        String s = (String)items.get(i);
        TextView textview;
        if(view == null)
        {
            // The grey_time colour is set only when a view is created; recycled views keep it, so
            // only the text changes on reuse.
            view = new TextView(viewgroup.getContext());
            ((TextView)view).setTextColor(viewgroup.getContext().getResources().getColor(R.color.grey_time));
        }
        textview = (TextView)view;
        textview.setText(s);
        return view;
    }
}
