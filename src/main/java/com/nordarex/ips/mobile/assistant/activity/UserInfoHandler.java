/*
 * Handles message 32, which UserInfoLayoutListener sends on the third global layout. If nameSaved
 * is set, it writes the session nickname back into the edit field. It then clears that field's
 * focus, detaches the layout listener and resets the pass counter to 0.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.os.Handler;
import android.os.Message;

class UserInfoHandler extends Handler {
	final UserInforActivity activity;
	UserInfoHandler(UserInforActivity act){
		activity = act;
	}
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 32) {
            if (activity. nameSaved) {
            	activity. nicknameEdit.setText( activity. getUserSession().getNickname() );
            }
            activity. nicknameEdit.clearFocus();
            // 移除监听，防止重复回调。
            activity. avatarContainer.getViewTreeObserver()
                    .removeGlobalOnLayoutListener(activity. layoutListener);
            activity. state = 0;
        }
    }
}
