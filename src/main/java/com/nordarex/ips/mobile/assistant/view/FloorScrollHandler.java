/*
 * Handler for MapFloorMarkView that, on any message, selects the view's current position on the
 * thread that owns the handler, whatever the message's code.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.os.Handler;
import android.os.Message;

class FloorScrollHandler extends Handler {

    final MapFloorMarkView floorMarkView;

    FloorScrollHandler(MapFloorMarkView floorMarkView) {
        this.floorMarkView = floorMarkView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        floorMarkView.selectPosition(floorMarkView.getCurrentPosition());
    }
}
