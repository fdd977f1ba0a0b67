/*
 * When its dialog is cancelled, reports a null location to MainActivityE and then stops that
 * activity's location client, so onReceiveLocation must handle a null argument.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.DialogInterface;

class LocationCancelListener implements DialogInterface.OnCancelListener {
    LocationCancelListener(MainActivityE mainactivitye) {
        mainActivity = mainactivitye;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        mainActivity.onReceiveLocation(null);
        ((MainActivityE) mainActivity).locationClient.stop();
    }

    final MainActivityE mainActivity;
}
