/*
 * Resets the map window's extent when the recenter button is tapped, then calls refresh so the map
 * is redrawn with the changed view.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class RecenterClickListener implements View.OnClickListener {
    RecenterClickListener(MapActivity mapactivity) {
        activity = mapactivity;
    }

    @Override
    public void onClick(View view) {
        // Shows the whole floor map again, centred.
        activity.mapWnd.fullExtent();
        activity.mapWnd.refresh();
    }

    final MapActivity activity;
}
