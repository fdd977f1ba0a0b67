/*
 * Parses the stored string when the click happens, not when the listener is built.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.app.Dialog;
import android.view.View;

import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Closes the dialog and shows the update dialog built from the given JSON.
 */
class JsonDialogClickListener implements View.OnClickListener {

    final MoreActivity activity;

    final Dialog dialog;

    final String json;

    JsonDialogClickListener(MoreActivity activity, Dialog dialog, String json) {
        this.activity = activity;
        this.dialog = dialog;
        this.json = json;
    }

    @Override
    public void onClick(View v) {
        // The current dialog is closed before parsing, so it is gone even if parsing fails.
        dialog.dismiss();
        JSONObject object = null;
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            // On a parse error the stack trace is printed and object stays null, which is what
            // showUpdateDialog then receives.
            e.printStackTrace();
        }
        UpdateDialogUtils.showUpdateDialog(activity, object).show();
    }

}
