/*
 * Editor action handler. Action id 6, EditorInfo.IME_ACTION_DONE, sends the nickname field's text
 * to updateNickname. Returning false leaves the event unconsumed, so the default action handling
 * still runs.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class UserCenterEditorActionListener
    implements android.widget.TextView.OnEditorActionListener
{

    final UserCenterActivity userCenterActivity;

    UserCenterEditorActionListener(UserCenterActivity usercenteractivity)
    {
        userCenterActivity = usercenteractivity;
    }

    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        if(i == 6)
            userCenterActivity.updateNickname(userCenterActivity.nicknameEdit.getText().toString());
        return false;
    }
}
