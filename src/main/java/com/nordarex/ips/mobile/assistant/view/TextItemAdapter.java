/*
 * List adapter that shows each entry of the inherited items list, cast to CityInfo, as a TextView
 * with the city name.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.adapter.BaseListAdapter;
import com.nordarex.ips.mobile.assistant.model.CityInfo;

import java.util.List;

public class TextItemAdapter extends BaseListAdapter {

    public TextItemAdapter(List items) {
        super(items);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CityInfo cityInfo = (CityInfo) items.get(position);
        // A new row is inflated on every call, with the parent used for layout params but not
        // attached; popup_item's root has to be a TextView.
        TextView textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_item, parent, false);
        textView.setText(cityInfo.getName());
        return textView;
    }
}
