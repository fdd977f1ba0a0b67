/*
 * Opens the map screen's floor dialog when the floor button is tapped, through showFloorDialog.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class FloorButtonClickListener implements View.OnClickListener {
    FloorButtonClickListener(MapActivity mapactivity) {
        activity = mapactivity;
    }

    @Override
    public void onClick(View view) {
        activity.showFloorDialog();
    }

    final MapActivity activity;
}
