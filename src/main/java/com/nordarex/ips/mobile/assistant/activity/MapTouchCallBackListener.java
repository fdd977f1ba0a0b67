package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.view.OnActionListener;

class MapTouchCallBackListener implements OnActionListener {
    MapTouchCallBackListener(MapActivity mapactivity) {
        activity = mapactivity;
    }

    @Override
    public void onAction() {
        // Touching the map closes the bottom menu: the facilities grid first, else the items.
        activity.bottomMenu.dismiss();
    }

    final MapActivity activity;
}
