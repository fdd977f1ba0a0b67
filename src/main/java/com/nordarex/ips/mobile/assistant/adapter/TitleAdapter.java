/*
 * Adapter listing MallInfo entries by mall name. Each call inflates a fresh listitem_title row,
 * ignoring convertView, and sets its mall_name text from the entry at that position, which must be
 * a MallInfo.
 */
package com.nordarex.ips.mobile.assistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.model.MallInfo;

import java.util.List;

public class TitleAdapter extends BaseListAdapter {

    public TitleAdapter(List list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot false leaves adding the row to the list.
        View view = inflater.inflate(R.layout.listitem_title, parent, false);
        TextView title = (TextView) view.findViewById(R.id.mall_name);
        title.setText(((MallInfo) items.get(position)).getMallName());
        return view;
    }

}
