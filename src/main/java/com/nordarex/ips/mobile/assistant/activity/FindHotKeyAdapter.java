/*
 * List adapter that shows each entry of the list handed to BaseListAdapter as one text row, built
 * from item_find_list.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.adapter.BaseListAdapter;

import java.util.List;

class FindHotKeyAdapter extends BaseListAdapter {
    final FindActivity findActivity;

    public FindHotKeyAdapter(FindActivity findActivity, List list) {
        super(list);
        this.findActivity = findActivity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no recycled view is
        // reused.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_find_list, parent, false);

        TextView search = (TextView) itemView
                .findViewById(R.id.text_find_list_item);
        // Each list element must be a CharSequence, or this cast throws ClassCastException.
        final CharSequence record = (CharSequence) items.get(position);
        search.setText(record);

        return itemView;
    }
}
