/*
 * Swipe list adapter that shows ExchangeRecord entries as rows with the name, date and code2, each
 * with a hide action. setSelectedPosition queues one row to be opened during the next bind. Taps
 * on a row's front area go through NoticeClickListener to the ItemClickListener.
 */
package com.nordarex.ips.mobile.assistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.base.ExchangeRecord;
import com.nordarex.ips.mobile.assistant.view.swipe.SwipeBaseAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NoticeAdapter extends SwipeBaseAdapter {

    ItemClickListener itemClickListener;
    private Context context;
    private List notices;
    private SimpleDateFormat dateFormat;
    /**
     * -1 means no row is waiting to be opened.
     */
    private int selectedPosition = -1;

    public NoticeAdapter(Context context, List data) {
        this.context = context;
        this.notices = data;
        // The pattern gives a four-digit year and two-digit month and day, separated by dots.
        dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH);
    }

    @Override
    public int getSwipeViewId(int position) {
        return R.id.swipe_layout;
    }

    @Override
    public int getCount() {
        return null == notices ? 0 : notices.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View newView(int position, ViewGroup parent) {
        // Inflated without a parent, so the root's layout params from the XML are not applied.
        return LayoutInflater.from(context).inflate(R.layout.swipe_delgate, null);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void bindView(int position, View convertView) {
        TextView tvTitle = (TextView) convertView.findViewById(R.id.title);
        TextView tvTime = (TextView) convertView.findViewById(R.id.time);
        TextView tvReward = (TextView) convertView.findViewById(R.id.content);
        LinearLayout front = (LinearLayout) convertView.findViewById(R.id.delegate_header);
        TextView tvDelete = (TextView) convertView.findViewById(R.id.tvDelete);
        tvDelete.setText(R.string.hide);

        // Every list element must be an ExchangeRecord; its timestamp is read as epoch
        // milliseconds.
        ExchangeRecord record = (ExchangeRecord) notices.get(position);
        tvTitle.setText(record.getName());
        tvTime.setText(dateFormat.format(new Date(record.getTimestamp())));
        tvReward.setText(record.getCode2());

        // The queued row is opened on the first bind after setSelectedPosition, whichever row is
        // being bound. It is then cleared so later binds don't reopen it.
        if (selectedPosition >= 0) {
            openItem(selectedPosition);
            selectedPosition = -1;
        }

        // A new listener per bind captures the current position, so recycled rows report their new
        // index.
        front.setOnClickListener(new NoticeClickListener(this, position));
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
