package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class PubDetailClickListener implements View.OnClickListener {
    PubDetailClickListener(MapActivity mapactivity) {
        activity = mapactivity;
    }

    @Override
    public void onClick(View view) {
        // The detail box shows the facility's name only; like the window around it, a tap on it
        // keeps the window open by swallowing the map click it also causes.
        activity.pending = true;
    }

    final MapActivity activity;
}
