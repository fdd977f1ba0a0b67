/*
 * Tracks the floor gallery selection: it records currentPosition on MapFloorMarkView and moves the
 * highlight from the previous titleView to the newly selected label.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class FloorSelectionListener implements AdapterView.OnItemSelectedListener {

    final MapFloorMarkView floorMarkView;

    FloorSelectionListener(MapFloorMarkView floorMarkView) {
        this.floorMarkView = floorMarkView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        floorMarkView.currentPosition = position;
        // Puts the previously highlighted label back to the normal red, size 17 style.
        if (floorMarkView.titleView != null) {
            floorMarkView.titleView.setTextSize(17);
            floorMarkView.titleView.setTextColor(Color.RED);
        }
        // With a null view, titleView keeps pointing at the old label, which has just been reset.
        if (view != null) {
            floorMarkView.titleView = (TextView) view;
            floorMarkView.titleView.setTextSize(23);
            floorMarkView.titleView.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
