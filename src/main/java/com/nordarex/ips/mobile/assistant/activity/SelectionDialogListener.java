/*
 * When a row is chosen, selects the CityInfo at that index in MainActivityE.cities and then
 * dismisses the dialog given at construction.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.app.Dialog;

import com.nordarex.ips.mobile.assistant.adapter.ItemSelectListener;
import com.nordarex.ips.mobile.assistant.model.CityInfo;

class SelectionDialogListener implements ItemSelectListener {
    SelectionDialogListener(MainActivityE mainactivitye, Dialog dialog1) {
        mainActivity = mainactivitye;
        dialog = dialog1;
    }

    @Override
    public void onItemSelected(int i) {
        // Selection happens before dismiss, so an index that makes get throw leaves the dialog
        // open.
        mainActivity.selectCity((CityInfo) mainActivity.cities.get(i));
        dialog.dismiss();
    }

    final MainActivityE mainActivity;
    final Dialog dialog;
}
