/*
 * Click handler that closes UserCenterActivity by calling finish, whichever view was clicked.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.View;

class UserCenterCloseListener implements View.OnClickListener
{

    final UserCenterActivity userCenterActivity;

    UserCenterCloseListener(UserCenterActivity usercenteractivity)
    {
        userCenterActivity = usercenteractivity;
    }

    public void onClick(View view)
    {
        userCenterActivity.finish();
    }
}
