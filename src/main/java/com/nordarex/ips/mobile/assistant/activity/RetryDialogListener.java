/*
 * On any button of its dialog, rebuilds the update dialog from HomeActivityE.updateJson and shows
 * it again. If updateJson is not valid JSON, the exception is only printed and no dialog appears.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.DialogInterface;

import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RetryDialogListener implements DialogInterface.OnClickListener {
    RetryDialogListener(HomeActivityE homeactivitye) {
        homeActivity = homeactivitye;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            UpdateDialogUtils.showUpdateDialog(homeActivity, new JSONObject(homeActivity.updateJson)).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final HomeActivityE homeActivity;
}
