/*
 * Handles the four entries of a menu, with each instance fixed to one index. Indices 0, 1 and 3
 * open another activity and do nothing until a city is selected. Index 2 posts a shake event on
 * the default EventBus with no city check, and any other index does nothing.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.Intent;
import android.view.View;

import com.nordarex.ips.mobile.assistant.model.ShakeAction;

import de.greenrobot.event.EventBus;

class MainMenuClickListener implements View.OnClickListener {
    MainMenuClickListener(MainActivityE mainactivitye, int i) {
        mainActivity = mainactivitye;
        index = i;
    }

    @Override
    public void onClick(View v) {
        com.c.a.e.c.c("onClick: " + index);
        switch (index) {
            case 0:
                if (mainActivity.hasSelectedCity()) {
                    Intent intent = new Intent(mainActivity, ChoiceMapActivity.class);
                    // The map screen receives the whole selected city plus the current latitude,
                    // longitude and address, all read at click time.
                    intent.putExtra("city", mainActivity.selectedCity);
                    intent.putExtra("lat", mainActivity.latitude);
                    intent.putExtra("lon", mainActivity.longitude);
                    intent.putExtra("address", mainActivity.currentAddress);
                    mainActivity.startActivity(intent);
                }
                break;
            case 1:
                if (mainActivity.hasSelectedCity()) {
                    Intent intent1 = new Intent(mainActivity, RecommendSelectionActivity.class);
                    // The keys differ: this screen gets "city_id", while the score mall at index 3
                    // gets "cityId", both filled from the selected city's code.
                    intent1.putExtra("city_id", mainActivity.selectedCity.getCode());
                    mainActivity.startActivity(intent1);
                }
                break;
            case 2:
                EventBus.getDefault().post(ShakeAction.SHAKE_SHOW);
                break;
            case 3:
                if (mainActivity.hasSelectedCity()) {
                    Intent intent2 = new Intent(mainActivity, ScoreMallActivity.class);
                    intent2.putExtra("cityId",mainActivity.selectedCity.getCode());
                    mainActivity.startActivity(intent2);
                }
                break;
        }
    }

    final MainActivityE mainActivity;
    private int index;
}
