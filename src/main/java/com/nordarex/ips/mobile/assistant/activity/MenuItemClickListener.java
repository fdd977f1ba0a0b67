/*
 * Handles the map screen's bottom menu items; both handled items fold the menu before they act.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

import com.nordarex.ips.mobile.assistant.view.OnMenuItemClickListener;

class MenuItemClickListener implements OnMenuItemClickListener {
    MenuItemClickListener(MapActivity mapactivity) {
        activity = mapactivity;
    }

    @Override
    public void onMenuItemClick(View view, int i) {
        // The items are those initBottomMenu adds: 0 facilities (BottomMenu itself shows their
        // grid), 1 shops, 2 navigation.
        switch (i) {
        case 1:
            activity.bottomMenu.collapse();
            activity.requestMapShops();
            break;
        case 2:
            activity.bottomMenu.collapse();
            // Navigation needs a loaded map; without one, only a toast is shown.
            if (activity.isMapReady()) {
                activity.navigationController.restart();
            } else {
                activity.showToast("\u6682\u65E0\u5730\u56FE\u6570\u636E");
            }
            break;
        // Index 0 and any unknown index do nothing here.
        default:
            break;
        }
    }

    final MapActivity activity;
}
