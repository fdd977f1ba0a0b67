/*
 * Click handler that starts a location request by calling the map activity's startLocating.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class ChoiceMapLocateListener implements View.OnClickListener {
	final ChoiceMapActivity activity;
	ChoiceMapLocateListener(ChoiceMapActivity act){
		activity = act;
	}
	@Override
	public void onClick(View v) {
		activity. startLocating();
	}
}
