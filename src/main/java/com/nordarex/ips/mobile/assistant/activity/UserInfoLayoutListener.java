package com.nordarex.ips.mobile.assistant.activity;

import android.view.ViewTreeObserver;

/**
 * Counts layout passes in the activity's shared state field; the handler sets it back to 0 after
 * message 32.
 */
class UserInfoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final UserInforActivity activity;
	UserInfoLayoutListener(UserInforActivity act){
		activity = act;
	}
	@Override
	public void onGlobalLayout() {
		// On the third layout pass, let the handler reset the nickname field.
		activity.state++;
		if ( activity. state == 3){
		    activity. handler.sendEmptyMessage( 32 );
		}
	}
}
