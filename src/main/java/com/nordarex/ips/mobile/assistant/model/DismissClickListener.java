/*
 * Click listener that dismisses the dialog it was built with, whatever view is clicked.
 */
package com.nordarex.ips.mobile.assistant.model;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final Dialog dialog;

	DismissClickListener(Dialog d) {
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
