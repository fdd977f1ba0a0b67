/*
 * Forwards map taps to MapActivity.onMapTap unless pending is set. In that case the one tap is
 * swallowed and the flag cleared, so the next tap goes through.
 */
package com.nordarex.ips.mobile.assistant.activity;

import cn.vellerio.ehotturbo.android.b.OnMapClickListener;
import cn.vellerio.ehotturbo.android.eMyPoint2D;

class MapPointClickListener implements OnMapClickListener {
    MapPointClickListener(MapActivity mapactivity) {
        activity = mapactivity;
    }

    @Override
    public void onMapClick(eMyPoint2D emypoint2d) {
        if (activity.pending) {
            activity.pending = false;
            return;
        } else {
            activity.onMapTap(emypoint2d);
            return;
        }
    }

    final MapActivity activity;
}
