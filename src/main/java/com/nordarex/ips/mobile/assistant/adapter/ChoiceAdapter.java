/*
 * List adapter that shows Contact items as rows with the name and email on one line and the phone
 * below. Each bind attaches a ChoiceClickListener holding the row position, which reports taps to
 * whatever ChoiceListener is set at click time.
 */
package com.nordarex.ips.mobile.assistant.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.model.Contact;

import java.util.List;

public class ChoiceAdapter extends BaseListAdapter {
    /**
     * Read by ChoiceClickListener on each click; while it is null, taps are ignored.
     */
    ChoiceListener listener;

    public ChoiceAdapter(List list) {
        super(list);
    }

    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Contact contact = (Contact) items.get(position);

        if (null == convertView) {
            convertView = View.inflate(parent.getContext(), R.layout.item_call, null);
        }

        // init view
        TextView nameView = (TextView) convertView.findViewById(R.id.title);
        TextView contentView = (TextView) convertView.findViewById(R.id.content);
        View layout = convertView.findViewById(R.id.contact_row);

        // fill data
        nameView.setText(contact.getName() + String.format("%s", "  (" + contact.getEmail() + ")"));
        contentView.setText(contact.getPhone());

        layout.setOnClickListener(new ChoiceClickListener(ChoiceAdapter.this, position));
        return convertView;
    }

}
