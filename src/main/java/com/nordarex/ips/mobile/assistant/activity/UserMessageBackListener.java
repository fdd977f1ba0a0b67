package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

/**
 * Back button handler that finishes the message activity.
 */
class UserMessageBackListener implements View.OnClickListener {
	final UserMessageActivity activity;
	UserMessageBackListener(UserMessageActivity act){
		activity = act;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
