/*
 * Handles message 32 from UserCenterLayoutListener. If nicknameEditable is true, it restores the
 * session nickname into the field; it then clears focus, removes the layout listener and resets
 * retryCount to 0, so the next focus counts from zero.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.os.Handler;
import android.os.Message;

class UserCenterHandler extends Handler
{

    final UserCenterActivity userCenterActivity;

    UserCenterHandler(UserCenterActivity usercenteractivity)
    {
        userCenterActivity = usercenteractivity;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        if(message.what == 32)
        {
            if(userCenterActivity.nicknameEditable)
                userCenterActivity.nicknameEdit.setText(userCenterActivity.getUserSession().getNickname());
            userCenterActivity.nicknameEdit.clearFocus();
            userCenterActivity.footerView.getViewTreeObserver().removeGlobalOnLayoutListener(userCenterActivity.layoutListener);
            userCenterActivity.retryCount = 0;
        }
    }
}
