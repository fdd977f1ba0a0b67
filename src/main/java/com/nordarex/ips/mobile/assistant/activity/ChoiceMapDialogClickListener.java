/*
 * Click handler for a dialog row tied to one mall. The dialog and the MallInfo are fixed at
 * construction, so each row needs its own instance.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.app.Dialog;
import android.view.View;

import com.nordarex.ips.mobile.assistant.model.MallInfo;

class ChoiceMapDialogClickListener implements View.OnClickListener {
	final ChoiceMapActivity activity;
	final MallInfo item;
	final Dialog dialog;
	
	ChoiceMapDialogClickListener(ChoiceMapActivity act, Dialog dg, MallInfo info){
		activity = act;
		dialog = dg;
		item = info;
	}
	
	@Override
	public void onClick(View view) {
		// Dismisses the dialog before openMarket runs for the chosen mall.
		dialog.dismiss();
        activity. openMarket(item);
	}
}
