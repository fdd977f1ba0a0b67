/*
 * Feeds the floor gallery of MapFloorMarkView from that view's shared floors list, rendering each
 * Category's icon text as a centered TextView. Count, item lookup and row rendering all index the
 * same list, so the adapter always reflects whatever the view currently holds. The item id is
 * simply the position.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.model.Category;
import com.nordarex.ips.mobile.assistant.resource.DeviceUtils;

class FloorAdapter extends BaseAdapter {

    final MapFloorMarkView floorMarkView;

    FloorAdapter(MapFloorMarkView floorMarkView) {
        this.floorMarkView = floorMarkView;
    }

    public Category getItemAt(int position) {
        return (Category) floorMarkView.floors.get(position);
    }

    @Override
    public int getCount() {
        return floorMarkView.floors.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Red at size 17 is the same unselected style that FloorSelectionListener restores on
        // deselected labels.
        TextView textView = new TextView(floorMarkView.context);
        textView.setText(getItemAt(position).getIcon());
        textView.setTextSize(17);
        textView.setTextColor(Color.RED);
        textView.setGravity(Gravity.CENTER);
        // Rows are a fixed 170 px wide and 40 dp tall, converted to pixels for the device.
        textView.setLayoutParams(new Gallery.LayoutParams(170, (int) DeviceUtils.dpToPx(floorMarkView.getContext(), 40)));
        return textView;
    }
}
