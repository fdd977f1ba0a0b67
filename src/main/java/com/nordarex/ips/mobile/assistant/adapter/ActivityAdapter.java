/*
 * Adapts a list of Ticket objects into rows for an activity listing. Ticket fields are reused to
 * carry each activity's title, image, description, status and start/end timestamps. getView reuses
 * or inflates a row, looks up its views into instance fields and then calls bindView. bindView
 * fills those fields from the ticket at the same position.
 */
package com.nordarex.ips.mobile.assistant.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.model.Ticket;
import com.nordarex.ips.mobile.assistant.resource.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ActivityAdapter extends BaseAdapter {

    /**
     * Raw list; each element must be a Ticket, or the casts in bindView throw ClassCastException.
     */
    private ArrayList items;

    /**
     * These fields hold only the row currently being built. getView reassigns them right before
     * bindView, so bindView must never be called on its own.
     */
    private ImageView imageView;
    private TextView statusView;
    private TextView titleView;
    private TextView startDateView;
    private TextView endDateView;
    private TextView descriptionView;

    public ActivityAdapter(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    // Timestamps are given in seconds
    private String formatDate(long params) {
        // A new formatter is built on each call and uses the device's default time zone. The ×1000
        // turns seconds into the milliseconds Date expects; for example, 86400 becomes 86400000.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(new Date(params * 1000));
    }

    private void bindView(int selected) {
        // Field mapping: date is the title, place and price are the start and end times in seconds
        // as text, time is the description, seatNo is the status and code is the image URL.
        Ticket ticket = (Ticket) items.get(selected);
        titleView.setText(ticket.getDate());
        // Long.parseLong throws NumberFormatException if place or price is not a plain integer, so
        // a malformed ticket fails the whole row.
        startDateView.setText(formatDate(Long.parseLong(ticket.getPlace())));
        endDateView.setText(formatDate(Long.parseLong(ticket.getPrice())));
        descriptionView.setText(((Ticket) items.get(selected)).getTime());
        statusView.setText(((Ticket) items.get(selected)).getSeatNo());
        String paramsStr = ticket.getCode();
        ImageUtil.displayRoundImage(imageView,paramsStr,R.drawable.image_default);
    }

    @Override
    public View getView(int selected, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are. Every field is overwritten in bindView, so no
        // stale text carries over.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.activity, null);
        }
        imageView = (ImageView) convertView.findViewById(R.id.activity_image);
        titleView = (TextView) convertView.findViewById(R.id.activity_title);
        descriptionView = (TextView) convertView.findViewById(R.id.description);
        startDateView = (TextView) convertView.findViewById(R.id.start_date);
        endDateView = (TextView) convertView.findViewById(R.id.end_date);
        statusView = (TextView) convertView.findViewById(R.id.status);
        bindView(selected);
        return convertView;
    }
}
