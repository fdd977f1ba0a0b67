package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class PubWindowClickListener implements View.OnClickListener {
    PubWindowClickListener(MapActivity mapactivity) {
        activity = mapactivity;
    }

    @Override
    public void onClick(View view) {
        // The tap on the window also reaches the map as a map click, which would close the
        // window; MapPointClickListener swallows that one click.
        activity.pending = true;
    }

    final MapActivity activity;
}
