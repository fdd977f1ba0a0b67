package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class MenuButtonClickListener implements View.OnClickListener {
    MenuButtonClickListener(MapActivity mapactivity) {
        activity = mapactivity;
    }

    @Override
    public void onClick(View view) {
        // Shows or hides the panel with the shop search and its result list.
        activity.toggleFloorPanel();
    }

    final MapActivity activity;
}
