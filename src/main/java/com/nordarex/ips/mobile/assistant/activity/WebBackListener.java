package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

/**
 * Back button in the web screen goes through onBackPressed, so the activity's own back handling
 * applies.
 */
class WebBackListener implements View.OnClickListener {
	final WebActivity activity;
	WebBackListener(WebActivity act){
		activity = act;
	}
	
	@Override
	public void onClick(View view) {
		activity. onBackPressed();
	}
}
