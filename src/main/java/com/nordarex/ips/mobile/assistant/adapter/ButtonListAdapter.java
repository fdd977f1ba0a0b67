/*
 * Shows each CityInfo item as a button labelled with its name. Each click goes through
 * ButtonClickListener to the ItemSelectListener given here.
 */
package com.nordarex.ips.mobile.assistant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.model.CityInfo;

import java.util.List;

public class ButtonListAdapter extends BaseListAdapter {

    ItemSelectListener listener;

    public ButtonListAdapter(List items,ItemSelectListener listener) {
        super(items);
        this.listener = listener;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh Button is inflated on every call and the recycled view is ignored, so each
        // button carries its own listener bound to its position.
        Button button = (Button) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.button, viewGroup, false);
        button.setOnClickListener(new ButtonClickListener(this, i));
        button.setText(((CityInfo) items.get(i)).getName());
        return button;
    }
}
