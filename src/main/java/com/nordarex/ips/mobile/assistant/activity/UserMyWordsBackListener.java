package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

/**
 * Back button handler that finishes the comment list activity on click.
 */
class UserMyWordsBackListener implements View.OnClickListener {
	final UserMyWordsAct activity;
	UserMyWordsBackListener(UserMyWordsAct act){
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
