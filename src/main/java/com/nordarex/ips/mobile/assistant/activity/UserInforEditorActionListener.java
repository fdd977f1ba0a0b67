/*
 * Editor action handler. On action id 6, EditorInfo.IME_ACTION_DONE, it calls com.c.a.e.c.c with a
 * fixed string and passes the nickname text to saveNickname. Returning false lets the default
 * action handling run.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class UserInforEditorActionListener
    implements android.widget.TextView.OnEditorActionListener
{

    final UserInforActivity userInforActivity;

    UserInforEditorActionListener(UserInforActivity userinforactivity)
    {
        userInforActivity = userinforactivity;
    }

    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        if(i == 6)
        {
            com.c.a.e.c.c("update nickname");
            userInforActivity.saveNickname(userInforActivity.nicknameEdit.getText().toString());
        }
        return false;
    }
}
