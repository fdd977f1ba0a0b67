package com.nordarex.ips.mobile.assistant.activity;

import com.baidu.mapapi.map.Marker;
import com.nordarex.ips.mobile.assistant.model.MallInfo;

/**
 * Runnable that shows the info window for a mall marker on ChoiceMapActivity's map.
 */
class MarkerUpdateTask implements Runnable {

    final ChoiceMapActivity activity;
    final Marker marker;
    final MallInfo item;

    MarkerUpdateTask(ChoiceMapActivity activity, Marker marker, MallInfo item) {
        this.activity = activity;
        this.marker = marker;
        this.item = item;
    }

    @Override
    public void run() {
        // When getProjection returns null, the task does nothing and does not reschedule itself.
        if(activity.mBaiduMap.getProjection() != null) {
            activity.showMallInfoWindow(marker, item);
        }
    }
}
