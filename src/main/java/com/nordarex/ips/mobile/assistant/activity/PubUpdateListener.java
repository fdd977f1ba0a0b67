package com.nordarex.ips.mobile.assistant.activity;

import cn.vellerio.ehotturbo.android.b.OnMapUpdateListener;
import cn.vellerio.ehotturbo.android.eMyPoint2D;
import cn.vellerio.ehotturbo.android.eMyPoint3D;

class PubUpdateListener implements OnMapUpdateListener {
    PubUpdateListener(MapActivity mapactivity, eMyPoint2D emypoint2d) {
        activity = mapactivity;
        point = emypoint2d;
    }

    @Override
    public void onMapUpdate() {
        // Keeps the pub window over its point while the map moves, with the offsets
        // showMessageWindow used.
        eMyPoint3D mapPt = activity.map.getDrawParam().worldToScreen((float) point.getX(), (float) point.getY());
        activity.messageWindow.updatePosition((int) mapPt.getX(), (int) mapPt.getY(), 0, -40);
    }

    final MapActivity activity;
    final eMyPoint2D point;
}
