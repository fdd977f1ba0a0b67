/*
 * Runs a background thread with its own Looper and publishes a Handler for it as
 * MapActivity.uiHandler; work posted there runs on this thread, not the main thread.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.os.Handler;
import android.os.Looper;

class MapLooperThread extends Thread {
    MapLooperThread(MapActivity mapactivity) {
        activity = mapactivity;
    }

    @Override
    public void run() {
        Looper.prepare();
        activity.uiHandler = new Handler();
        Looper.loop();
    }

    final MapActivity activity;
}
