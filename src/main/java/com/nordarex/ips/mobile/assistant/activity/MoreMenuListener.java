/*
 * Turns a bottom-menu index into an Intent for the target screen and starts it. The switch only
 * builds the Intent, and the single startActivity call after it runs the Intent.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.Intent;
import android.view.View;

import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.mobile.assistant.view.OnMenuItemClickListener;

/**
 * The mall screen's bottom menu, in the order of its items: 0 the city's discounts, 1 the mall's
 * map, 2 the user's favourite shops.
 */
class MoreMenuListener implements OnMenuItemClickListener {

    final MarketActivity activity;

    MoreMenuListener(MarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(View view, int id) {
        Intent intent;
        switch (id) {
            case 0:
                intent = new Intent(activity, RecommendSelectionActivity.class);
                // The discounts screen is opened for the saved city's id.
                intent.putExtra("city_id", CityInfo.getSavedCityId(activity));
                break;
            case 1:
                intent = new Intent(activity, MapActivity.class);
                // The map screen receives the mall under the key "mark".
                intent.putExtra("mark", activity.market);
                break;
            case 2:
                intent = new Intent(activity, UserCollectActivity.class);
                break;
            default:
                // Unknown indices return here, so no activity starts and intent is never read
                // unassigned.
                return;
        }
        activity.startActivity(intent);
    }
}
