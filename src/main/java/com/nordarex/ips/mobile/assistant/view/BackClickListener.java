/*
 * Finishes the screen that hosts a TitleBackView when clicked. It does this only if the view's
 * context is an Activity; any other context makes the click do nothing.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {
	final TitleBackView titleBackView;

	BackClickListener(TitleBackView titleBackView) {
		this.titleBackView = titleBackView;
	}

	@Override
	public void onClick(View v) {
		if (titleBackView.getContext() instanceof Activity) {
			((Activity) titleBackView.getContext()).finish();
		}
	}
}
