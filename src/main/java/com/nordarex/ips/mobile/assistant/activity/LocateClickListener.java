package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class LocateClickListener implements View.OnClickListener {
    LocateClickListener(MapActivity mapactivity) {
        activity = mapactivity;
    }

    @Override
    public void onClick(View view) {
        // The navigation controller exists once a map has loaded. Restart from the idle state
        // starts plain locating; from the locating state it stops it.
        if (activity.isMapReady()) {
            activity.navigationController.restart();
        } else {
            activity.showToast("\u6682\u65E0\u5730\u56FE\u6570\u636E");
        }
    }

    final MapActivity activity;
}
