package com.nordarex.ips.mobile.assistant.activity;

import cn.vellerio.ehotturbo.android.b.j;
import cn.vellerio.ehotturbo.android.eMyPoint2D;

class MapPointClickListener implements j {
    MapPointClickListener(MapActivity mapactivity) {
        activity = mapactivity;
    }

    @Override
    public void a(eMyPoint2D emypoint2d) {
        // The flag swallows exactly one map click, then resets so later clicks go through.
        if (activity.ignoreNextMapClick) {
            activity.ignoreNextMapClick = false;
            return;
        } else {
            activity.onMapPointClicked(emypoint2d);
            return;
        }
    }

    final MapActivity activity;
}
