/*
 * Timer task that detects the end of a floor-gallery scroll by comparing the selected view's left
 * edge with the previous sample kept in lastPosition.
 */
package com.nordarex.ips.mobile.assistant.view;

import java.util.TimerTask;

class FloorScrollTask extends TimerTask {

    final MapFloorMarkView floorMarkView;

    FloorScrollTask(MapFloorMarkView floorMarkView) {
        this.floorMarkView = floorMarkView;
    }

    @Override
    public void run() {
        int left = 0;
        // Any error while reading the selected view is swallowed, and left then stays 0.
        try {
            if (floorMarkView.getSelectedView() != null) {
                left = floorMarkView.getSelectedView().getLeft();
            }
        } catch (Exception e) {
        }
        // still scrolling: check again, otherwise settle on the current item
        if (floorMarkView.lastPosition != left) {
            floorMarkView.lastPosition = left;
            floorMarkView.restartTimer();
        } else {
            floorMarkView.handler.sendEmptyMessage(1);
        }
    }
}
