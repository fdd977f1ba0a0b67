/*
 * Adapter that shows ContentItem entries as rows with a title, subtitle and body, colouring the
 * title by sort order. Positions map straight to list indices, which also serve as item ids. The
 * list passed in is kept as given, not copied.
 */
package com.nordarex.ips.mobile.assistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.model.ContentItem;

import java.util.List;

public class DetailAdapter extends BaseAdapter {

    private List details;
    private Context context;

    public DetailAdapter(List details, Context context) {
        this.details = details;
        this.context = context;
    }

    /**
     * Casts the entry at position, so every list element must be a ContentItem.
     */
    public ContentItem getContentItem(int position) {
        return (ContentItem) details.get(position);
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return getContentItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is passed in; attachToRoot false leaves adding
            // the row to the list view.
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_op_blank, parent, false);
        }
        TextView body = (TextView) convertView.findViewById(R.id.detail_label_body);
        TextView title = (TextView) convertView.findViewById(R.id.detail_label_title);
        TextView subtitle = (TextView) convertView.findViewById(R.id.detail_label_subtitle);
        body.setText(getContentItem(position).getBody());
        title.setText(getContentItem(position).getTitle());
        subtitle.setText(getContentItem(position).getSubtitle());
        // Sort order 1 gives an opaque green title; any other value, including 0, gives opaque
        // red.
        if (getContentItem(position).getSortOrder() == 1) {
            title.setTextColor(0xFF22CC64);
        } else {
            title.setTextColor(0xFFE1413E);
        }

        return convertView;
    }
}
