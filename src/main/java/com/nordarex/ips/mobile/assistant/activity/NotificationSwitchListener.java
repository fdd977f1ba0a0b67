/*
 * Checked-change handler for MoreActivity's push switch: it records the new state and, after the
 * first change, sends it with sendPushSetting as 1 for on and 0 for off.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.widget.CompoundButton;

class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final MoreActivity activity;

    NotificationSwitchListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // pushEnabled follows every change, including the first one, which sends nothing.
        activity.pushEnabled = isChecked;
        // The first change only arms the flag; later changes send the new setting.
        if(isChecked) {
            if(activity.pushChanging) {
                activity.sendPushSetting(1);
            } else {
                activity.pushChanging = true;
            }
        } else {
            if(activity.pushChanging) {
                activity.sendPushSetting(0);
            } else {
                activity.pushChanging = true;
            }
        }
    }
}
