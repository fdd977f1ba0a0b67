/*
 * Handles selection of a recommended location by index and opens the market for that Location's
 * zone id and street, taken from MainActivityE.recommends.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.adapter.ItemSelectListener;
import com.nordarex.ips.mobile.assistant.model.Location;

class MainItemClickListener implements ItemSelectListener {
    MainItemClickListener(MainActivityE mainactivitye) {
        mainActivity = mainactivitye;
    }

    @Override
    public void onItemSelected(int i) {
        // The index must be valid for recommends, or get throws.
        mainActivity.openMarket(((Location) mainActivity.recommends.get(i)).getZoneId(), ((Location) mainActivity.recommends.get(i)).getStreet());
    }

    final MainActivityE mainActivity;
}
